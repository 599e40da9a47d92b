package spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Raises its text as an exponent: the baseline moves up by shift times the ascent, and the
 * text is drawn at scale times its size.
 */
public class ExponentSpan extends MetricAffectingSpan {

	private final float shift;
	private final float scale;

	public ExponentSpan(float shift, float scale) {
		this.shift = shift;
		this.scale = scale;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		updateMeasureState(tp);
	}

	@Override
	public void updateMeasureState(TextPaint tp) {
		// ascent is negative, so a positive shift raises the text
		tp.baselineShift += (int) (tp.ascent() * shift);
		tp.setTextSize(tp.getTextSize() * scale);
	}
}
