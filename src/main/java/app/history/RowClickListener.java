/*
 * Deletes a history row when its delete button is clicked, then refreshes the adapter with a new
 * cursor. With animationMode 0 the refresh is immediate. Otherwise the row's height shrinks to
 * zero over 120 ms and CollapseListener refreshes when the animation ends; if setting up the
 * animation throws, the refresh happens at once.
 */
package app.history;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class RowClickListener implements View.OnClickListener {

    final View row;
    final HistoryDatabase database;
	final HistoryCursorAdapter owner;

    RowClickListener(HistoryCursorAdapter adapter, HistoryDatabase db, View view){
		owner = adapter;
        database = db;
        row = view;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the row _id that bindView stored on the button.
        database.deleteEntry(Integer.valueOf(view.getTag().toString()));
        if(owner.animationMode==0) {
			owner.changeCursor(database.loadEntries());
		}
        else {
			try {
				Animation animation = new CollapseAnimation(row.getHeight());
				animation.setAnimationListener(new CollapseListener());
				animation.setDuration(120);
				row.startAnimation(animation);
			} catch (Exception e) {
				owner.changeCursor(database.loadEntries());
				e.printStackTrace();
			}
		}
    }

    class CollapseAnimation extends Animation {
        final int startHeight;
        CollapseAnimation(int height) {this.startHeight = height;}
        @Override
        protected void applyTransformation(float v, Transformation t) {
            // Height falls linearly with the interpolated time: a 120-pixel row is 60 at 0.5 and 0
            // at the end.
            final float interY = startHeight - (startHeight * v);
            row.getLayoutParams().height = (int) interY;
            row.requestLayout();
        }
    }

    class CollapseListener implements Animation.AnimationListener{
        @Override
        public void onAnimationEnd(Animation arg0) {
        	owner.changeCursor(database.loadEntries());
        }

        @Override
        public void onAnimationRepeat(Animation arg0){}

        @Override
        public void onAnimationStart(Animation arg0) {}
    }
}
