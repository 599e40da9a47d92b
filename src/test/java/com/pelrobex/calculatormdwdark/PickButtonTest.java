/*
 * Checks the round trip between the settings screen and the key picker. Tapping a slot starts
 * PickButtonActivity for a result; the picker is then built from that same intent, a key is tapped
 * or back is pressed, and the picker's result code and intent are handed back to the settings
 * screen through its shadow. Opening the screen, reading preferences and reading a view's text
 * come from SettingsTest.
 */
package com.pelrobex.calculatormdwdark;

import static com.pelrobex.calculatormdwdark.SettingsTest.open;
import static com.pelrobex.calculatormdwdark.SettingsTest.prefs;
import static com.pelrobex.calculatormdwdark.SettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickButtonTest {

	/**
	 * KEYS and DEFAULTS run in parallel: each slot's preference name and the key it holds on a
	 * fresh install, so index 17 pairs boPIST with PI.
	 */
	private static final String[] KEYS = {"boMemRecallST", "boMemPlusST", "boPOpenedST", "boPClosedST", "boRADST", "boMemClearST",
			"boMemMinusST", "boPercentageST", "boXYST", "boX2ST", "boRAD3ST", "boOnePerXST", "boXfactST", "boLnST", "boLog10ST",
			"boX3ST", "bo10xST", "boPIST", "boEST", "boDEGRADST"};
	private static final String[] DEFAULTS = {"MemRecall", "MemPlus", "POpened", "PClosed", "RAD", "MemClear", "MemMinus",
			"Percentage", "XY", "X2", "RAD3", "OnePerX", "Xfact", "LN", "LOG10", "X3", "10X", "PI", "E", "DEGRAD"};

	/** Taps the slot, picks the function tagged key in the picker (or backs out when key is null), and hands the result back. */
	private static void pick(CustomSettingsActivity screen, int slot, String key) {
		screen.findViewById(slot).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// The slot must ask for a result under this fixed request code.
		assertEquals(12888, request.requestCode);
		assertEquals(PickButtonActivity.class.getName(), request.intent.getComponent().getClassName());
		// Building the picker from the request intent gives it the slot name extra, which
		// pickButton copies into its result.
		PickButtonActivity picker = Robolectric.buildActivity(PickButtonActivity.class, request.intent).setup().get();
		if (key == null) picker.onBackPressed();
		else picker.getWindow().getDecorView().findViewWithTag(key).performClick();
		assertTrue(picker.isFinishing());
		// A picker that backed out leaves the default RESULT_CANCELED with no intent, and that is
		// what the screen receives.
		shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void pickingAFunctionFromAnotherSlotTradesTheTwo() {
		CustomSettingsActivity screen = open();
		screen.findViewById(R.id.boXY).performClick();
		Intent request = shadowOf(screen).getNextStartedActivity();
		// Tapping a slot passes both the key it holds and its preference name to the picker.
		assertEquals("XY", request.getStringExtra("currentButtonValue"));
		assertEquals("boXYST", request.getStringExtra("currentButtonName"));

		// Putting PI into the MemRecall slot moves MemRecall into the slot PI held, so only
		// indices 0 and 17 differ from the defaults.
		pick(screen, R.id.boMemRecall, "PI");
		assertEquals("π", text(screen, R.id.boMemRecall));
		assertEquals("MR", text(screen, R.id.boPI));
		String[] expected = DEFAULTS.clone();
		expected[0] = "PI";
		expected[17] = "MemRecall";
		for (int i = 0; i < KEYS.length; i++) assertEquals(KEYS[i], expected[i], prefs().getString(KEYS[i], null));

		// A new screen reads the swap back from the preferences, and untouched slots keep their
		// default labels.
		screen = open();
		assertEquals("π", text(screen, R.id.boMemRecall));
		assertEquals("MR", text(screen, R.id.boPI));
		assertEquals("M+", text(screen, R.id.boMemPlus));
	}

	@Test
	public void cancellingThePickerChangesNothing() {
		CustomSettingsActivity screen = open();
		// Backing out must leave the label as it was and write no key at all.
		pick(screen, R.id.boMemRecall, null);
		assertEquals("MR", text(screen, R.id.boMemRecall));
		assertFalse(prefs().contains("boMemRecallST"));
	}

	@Test
	public void resultsWithoutAKnownSlotOrFunctionAreDropped() {
		CustomSettingsActivity screen = open();
		screen.findViewById(R.id.boMemRecall).performClick();
		Intent request = shadowOf(screen).getNextStartedActivity();
		// The first result lacks the slot name and the second holds a value that is none of the
		// twenty keys; both must be ignored.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("currentButtonValue", "PI"));
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("currentButtonValue", "0").putExtra("currentButtonName", "boMemRecallST"));
		assertEquals("MR", text(screen, R.id.boMemRecall));
		assertFalse(prefs().contains("boMemRecallST"));
	}
}
