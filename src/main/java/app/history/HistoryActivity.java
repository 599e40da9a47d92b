package app.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.pelrobex.calculatormdwdark.CustomSettingsActivity;

/**
 * Launcher screen: the saved calculations, newest first, and a button to the settings.
 */
public class HistoryActivity extends Activity {

	// One helper for the screen, so that each resume reuses its open database.
	private final HistoryDatabase database = new HistoryDatabase(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Made again on each resume, so that settings changed meanwhile apply.
		ListView list = findViewById(R.id.historyList);
		if (list.getAdapter() != null) ((CursorAdapter) list.getAdapter()).changeCursor(null);
		list.setAdapter(new HistoryCursorAdapter(this, database.loadEntries()));
	}

	public void openSettings(View view) {
		startActivity(new Intent(this, CustomSettingsActivity.class));
	}
}
