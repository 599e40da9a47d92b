package com.pelrobex.calculatormdwdark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Lists the twenty function keys. Picking one returns it with the slot name it was given;
 * back leaves the result cancelled.
 */
public class PickButtonActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_button);
	}

	public void pickButton(View view) {
		// The layout tags each button with its function key.
		Intent data = new Intent();
		data.putExtra("currentButtonValue", view.getTag().toString());
		data.putExtra("currentButtonName", getIntent().getStringExtra("currentButtonName"));
		setResult(RESULT_OK, data);
		finish();
	}
}
