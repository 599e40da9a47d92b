/*
 * Checks the settings screen against the default shared preferences: what a fresh install shows,
 * how stored and out-of-range values are shown, what each switch, radio group and colour writes
 * back, the reset and close buttons, and the click feedback. Every value is written and read as a
 * string. ClickSounds replaces the audio manager's shadow for the whole class to count key clicks;
 * its count is static, so the test that reads it zeroes it first. The helpers are package-level so
 * that PickButtonTest can reuse them.
 */
package com.pelrobex.calculatormdwdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import spans.ExponentSpan;
import spans.ScaleSpan;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ClickSounds.class)
public class SettingsTest {

	/** Counts the click sounds that reach the audio manager. */
	@Implements(AudioManager.class)
	public static class ClickSounds extends ShadowAudioManager {
		/**
		 * Static so that the test can read it without a handle on the shadow instance.
		 */
		static int played;

		@Implementation
		protected void playSoundEffect(int effectType, float volume) {
			// Only key clicks count; other sound effects are ignored.
			if (effectType == AudioManager.FX_KEY_CLICK) played++;
		}
	}

	/**
	 * Indexed by the stored calcTxtColor value: the button at index i is the one for colour i.
	 */
	private static final int[] COLOURS = {R.id.textColorGreen, R.id.textColorWhite, R.id.textColorViolet, R.id.textColorBlack,
			R.id.textColorYellow, R.id.textColorRed, R.id.textColorPurple, R.id.textColorOrange, R.id.textColorMint,
			R.id.textColorBrown, R.id.textColorBlue, R.id.textColorPink};

	/**
	 * The twenty function-key slots, in the same order as PickButtonTest's KEYS.
	 */
	private static final int[] SLOTS = {R.id.boMemRecall, R.id.boMemPlus, R.id.boPOpened, R.id.boPClosed, R.id.boRAD,
			R.id.boMemClear, R.id.boMemMinus, R.id.boPercentage, R.id.boXY, R.id.boX2, R.id.boRAD3, R.id.boOnePerX, R.id.boXfact,
			R.id.boLn, R.id.boLog10, R.id.boX3, R.id.bo10x, R.id.boPI, R.id.boE, R.id.boDEGRAD};

	static SharedPreferences prefs() {
		// The same default preferences the screen reads, so writes made before open() count as
		// stored settings.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static CustomSettingsActivity open() {
		// setup() runs create through resume, so the screen has already read the preferences when
		// this returns; layout still needs an idle of the main looper.
		return Robolectric.buildActivity(CustomSettingsActivity.class).setup().get();
	}

	static String text(CustomSettingsActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void assertChecked(CustomSettingsActivity screen, boolean checked, int... ids) {
		for (int id : ids) {
			// The resource entry name in the message tells which button failed.
			assertEquals(screen.getResources().getResourceEntryName(id), checked, ((CompoundButton) screen.findViewById(id)).isChecked());
		}
	}

	private static void assertOnlyColour(CustomSettingsActivity screen, int colour) {
		// All twelve are checked, so a second checked colour also fails.
		for (int id : COLOURS) assertChecked(screen, id == colour, id);
	}

	@Test
	public void freshInstallShowsTheDefaults() {
		CustomSettingsActivity screen = open();
		// With nothing stored, each group must show its default, and sound is the only switch that
		// is off.
		assertChecked(screen, true, R.id.vibrationOn, R.id.hideAnimations, R.id.shakeDelete, R.id.fontRegular, R.id.visibleRows3,
				R.id.roundingTo0, R.id.numberDecimalOn, R.id.errorMessageOn);
		assertChecked(screen, false, R.id.soundOn);
		assertOnlyColour(screen, R.id.textColorGreen);
		// after the first layout all twenty slots are one sixth of the row, less the margins
		shadowOf(Looper.getMainLooper()).idle();
		// For example, a row 600 pixels wide gives 600 / 6 - 6 = 94 pixels for each slot.
		int width = screen.findViewById(R.id.linear1).getWidth() / 6 - 6;
		assertTrue(width > 0);
		for (int id : SLOTS) assertEquals(screen.getResources().getResourceEntryName(id), width, screen.findViewById(id).getWidth());
		assertEquals("< Close", text(screen, R.id.closeWindow));
		assertEquals("MR", text(screen, R.id.boMemRecall));
		assertEquals("DEG/RAD", text(screen, R.id.boDEGRAD));
		// the y of xy, the 2 of x2, the 3 of x3 and the x of 10x are raised, the 10 of log10 scaled
		Spanned xy = (Spanned) ((TextView) screen.findViewById(R.id.boXY)).getText();
		// Taking [0] assumes one exponent span on the label, and start 1 to end 2 covers only its
		// second character.
		ExponentSpan raised = xy.getSpans(0, xy.length(), ExponentSpan.class)[0];
		assertEquals(1, xy.getSpanStart(raised));
		assertEquals(2, xy.getSpanEnd(raised));
		Spanned tenX = (Spanned) ((TextView) screen.findViewById(R.id.bo10x)).getText();
		// Only the start is checked: 2 is just past the 1 and 0.
		assertEquals(2, tenX.getSpanStart(tenX.getSpans(0, tenX.length(), ExponentSpan.class)[0]));
		Spanned log = (Spanned) ((TextView) screen.findViewById(R.id.boLog10)).getText();
		ScaleSpan scaled = log.getSpans(0, log.length(), ScaleSpan.class)[0];
		assertEquals("10", log.subSequence(log.getSpanStart(scaled), log.getSpanEnd(scaled)).toString());
	}

	@Test
	public void storedSettingsAreCheckedAndUnknownOnesFallBack() {
		// Every group is moved off its default, and colour 11 is the last entry in COLOURS.
		prefs().edit().putString("settingsSound", "1").putString("vibrationonoff", "0").putString("animationsonoff", "0")
				.putString("shakeonoff", "0").putString("settingsFont", "1").putString("displayLines", "5")
				.putString("decimalNumber", "6").putString("numberFormat", "1").putString("errorFormat", "1")
				.putString("calcTxtColor", "11").putString("boMemRecallST", "PI").putString("boPIST", "MemRecall").commit();
		CustomSettingsActivity screen = open();
		assertChecked(screen, true, R.id.soundOn, R.id.fontMono, R.id.visibleRows5, R.id.roundingTo6, R.id.numberDecimalOff,
				R.id.errorMessageOff);
		assertChecked(screen, false, R.id.vibrationOn, R.id.hideAnimations, R.id.shakeDelete);
		assertOnlyColour(screen, R.id.textColorPink);
		assertEquals("π", text(screen, R.id.boMemRecall));
		assertEquals("MR", text(screen, R.id.boPI));

		// 7 and 12 lie outside every group's range, so each falls back to its fresh-install
		// choice, and a slot key that names no function shows an empty label.
		prefs().edit().putString("settingsFont", "7").putString("displayLines", "7").putString("decimalNumber", "7")
				.putString("numberFormat", "7").putString("errorFormat", "7").putString("calcTxtColor", "12")
				.putString("boMemRecallST", "nothing").commit();
		screen = open();
		assertChecked(screen, true, R.id.fontRegular, R.id.visibleRows3, R.id.roundingTo0, R.id.numberDecimalOn, R.id.errorMessageOn);
		assertOnlyColour(screen, R.id.textColorGreen);
		assertEquals("", text(screen, R.id.boMemRecall));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeKeepsTheLayoutLabels() {
		// In landscape the stored PI is not applied to the label, and XY gets no span at all.
		prefs().edit().putString("boMemRecallST", "PI").commit();
		CustomSettingsActivity screen = open();
		assertEquals("MR", text(screen, R.id.boMemRecall));
		assertFalse(((TextView) screen.findViewById(R.id.boXY)).getText() instanceof Spanned);
	}

	@Test
	public void eachSwitchFlipsItsKey() {
		CustomSettingsActivity screen = open();
		int[] switches = {R.id.soundOn, R.id.vibrationOn, R.id.hideAnimations, R.id.shakeDelete};
		String[] keys = {"settingsSound", "vibrationonoff", "animationsonoff", "shakeonoff"};
		// The values a fresh install starts from; each switch is clicked twice, first to the
		// opposite value and then back, so sound goes 1 and then 0.
		String[] fresh = {"0", "1", "1", "1"};
		for (int i = 0; i < switches.length; i++) {
			for (String expected : new String[] {fresh[i].equals("1") ? "0" : "1", fresh[i]}) {
				screen.findViewById(switches[i]).performClick();
				assertEquals(keys[i], expected, prefs().getString(keys[i], null));
				assertChecked(screen, expected.equals("1"), switches[i]);
			}
		}
	}

	@Test
	public void eachGroupStoresItsKey() {
		CustomSettingsActivity screen = open();
		int[] buttons = {R.id.fontMono, R.id.fontRegular, R.id.visibleRows1, R.id.visibleRows5, R.id.roundingTo6, R.id.roundingTo2,
				R.id.numberDecimalOff, R.id.numberDecimalOn, R.id.errorMessageOff, R.id.errorMessageOn};
		String[] keys = {"settingsFont", "settingsFont", "displayLines", "displayLines", "decimalNumber", "decimalNumber",
				"numberFormat", "numberFormat", "errorFormat", "errorFormat"};
		String[] values = {"1", "0", "1", "5", "6", "2", "1", "0", "1", "0"};
		// Clicks run in order and each value is checked right after its own click, so the second
		// click in a group overwrites the first, for example rows going 1 and then 5.
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			assertEquals(keys[i], values[i], prefs().getString(keys[i], null));
		}
	}

	@Test
	public void pickingATextColourStoresItsIndexAndUnchecksTheOthers() {
		CustomSettingsActivity screen = open();
		// 11, 3 and then 0 cover the last, a middle and the first index, and check that each pick
		// unchecks the one before.
		for (int index : new int[] {11, 3, 0}) {
			screen.findViewById(COLOURS[index]).performClick();
			assertEquals(String.valueOf(index), prefs().getString("calcTxtColor", null));
			assertOnlyColour(screen, COLOURS[index]);
		}
	}

	@Test
	public void resetRestoresTheDefaultOrder() {
		prefs().edit().putString("boMemRecallST", "PI").putString("boPIST", "MemRecall").commit();
		CustomSettingsActivity screen = open();
		// Reset writes all twenty defaults, including slots that were never changed, such as
		// boDEGRADST.
		screen.findViewById(R.id.boSettingsButtons).performClick();
		assertEquals("MemRecall", prefs().getString("boMemRecallST", null));
		assertEquals("PI", prefs().getString("boPIST", null));
		assertEquals("DEGRAD", prefs().getString("boDEGRADST", null));
		assertEquals("MR", text(screen, R.id.boMemRecall));
		assertEquals("π", text(screen, R.id.boPI));
	}

	@Test
	public void closeAndBackReturnToTheOpener() {
		CustomSettingsActivity screen = open();
		screen.findViewById(R.id.closeWindow).performClick();
		assertTrue(screen.isFinishing());
		// A second screen is opened for the back label because the first one is already finishing.
		screen = open();
		screen.findViewById(R.id.tvGoBackPopup).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void clicksGiveTheFeedbackTheSwitchesSet() {
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// Zeroed here because the static count carries over from other tests.
		ClickSounds.played = 0;
		CustomSettingsActivity screen = open();
		// Vibration is on and sound is off by default, so this click vibrates for 40 ms and plays
		// nothing.
		screen.findViewById(R.id.fontMono).performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(40, shadowOf(vibrator).getMilliseconds());
		assertEquals(0, ClickSounds.played);

		// Turning sound on is itself a click, so it plays at once.
		screen.findViewById(R.id.soundOn).performClick();
		assertEquals(1, ClickSounds.played);
		screen.findViewById(R.id.vibrationOn).performClick();
		// Turning vibration off and then waiting past the 40 ms buzz makes sure the earlier
		// vibration has ended before the next click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		screen.findViewById(R.id.fontRegular).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		// Three sounds: the sound switch, the vibration switch and the font button.
		assertEquals(3, ClickSounds.played);
	}
}
