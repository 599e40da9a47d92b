/*
 * Shows the calculator's settings screen: onCreate reads string values from the default
 * SharedPreferences, checks the matching radio buttons, and attaches listeners that write each
 * change back with commit as soon as the user taps. It also lets the user choose which function
 * sits on each of twenty keypad slots: buttonsOrderClicked opens PickButtonActivity with the
 * slot's current key, and onActivityResult passes the reply to applyButtonChange.
 * applyButtonChange swaps keys through replaceLabel, relabels through refreshButtonLabels and
 * buttonLabel, and saves all twenty keys. The twenty label fields are the shared state for that
 * flow, and onCreate must fill them from preferences before anything relabels. Relabeling queues a
 * one-shot layout listener that runs resizeButtons once the row has a measured width, and tap
 * feedback in giveFeedback reads the soundOn and vibrationOn fields and fetches the audio and
 * vibrator services lazily.
 */
package com.pelrobex.calculatormdwdark;

import spans.ExponentSpan;
import spans.ScaleSpan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * The twenty slot buttons keep fixed view ids, and the matching label field says which function
 * each one shows. Moving a function to another slot therefore changes a field and never moves a
 * view.
 */
public class CustomSettingsActivity extends Activity {
	//settings
	private AudioManager audioManager;
	/**
	 * Click sound switch: 1 plays a key click in giveFeedback, and any other value is silent.
	 * onCreate sets it from the "settingsSound" preference, whose default is "0", and the sound
	 * radio's click handler flips it.
	 */
	public Integer soundOn = 0;
	/**
	 * Stays null until initVibrator finds vibrator hardware. initVibrator sets it back to null
	 * when hasVibrator() is false, so on such devices giveFeedback repeats the lookup on every tap
	 * while vibration is on.
	 */
	private Vibrator vibrator;

	//----buttons order settings
	private String memRecallLabel = "MR";
	/**
	 * Like memRecallLabel above, each label field holds the function key shown on one fixed slot
	 * button, as matched in buttonLabel's switch, for example "MemRecall". onCreate replaces these
	 * starting strings from preferences before any relabel, save or picker launch can read them.
	 */
	private String memPlusLabel = "M+";
	private String openParenLabel = "(";
	private String closeParenLabel = ")";
	private String radLabel = "RAD";
	private String memClearLabel = "MC";
	private String memMinusLabel = "M-";
	private String percentLabel = "%";
	private String xyLabel = "XY";
	private String x2Label = "X2";
	private String rad3Label = "RAD3";
	private String onePerXLabel = "1/X";
	private String xFactLabel = "X!";
	private String lnLabel = "LN";
	private String log10Label = "LOG10";
	private String x3Label = "X3";
	private String tenXLabel = "10X";
	private String piLabel = "PI";
	private String eLabel = "e";
	private String degradLabel = "DEGRAD";

	//----app orientation
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Vibration switch read by giveFeedback: 1 gives a 40 ms pulse, and any other value gives
	 * none. It starts at 1, and onCreate reloads it from "vibrationonoff", whose default is also
	 * "1".
	 */
	private Integer vibrationOn = 1;

	//---- set new button label
	private void applyButtonChange(String sNewValue, String sButtonTag)
	{
		// Swap step for one slot. The picked function may already sit on another slot, so that
		// slot first receives this slot's current function. The twenty labels stay a permutation
		// with no function shown twice. Order matters: if this slot took the new value before
		// replaceLabel ran, the search would match this slot itself and the other slot would
		// keep the duplicate.
		try {
			// sButtonTag is one of the twenty preference keys ending in "ST" that
			// buttonsOrderClicked sent out, and it selects the slot field to change. An unknown
			// tag changes no field, yet the relabel and the save below still run with the current
			// values.
			if (sButtonTag.equals("boMemRecallST")) {
				replaceLabel(sNewValue, memRecallLabel);
				memRecallLabel = sNewValue;
			}
			else if (sButtonTag.equals("boMemPlusST")) {
				replaceLabel(sNewValue, memPlusLabel);
				memPlusLabel = sNewValue;
			}
			else if (sButtonTag.equals("boPOpenedST")) {
				replaceLabel(sNewValue, openParenLabel);
				openParenLabel = sNewValue;
			}
			else if (sButtonTag.equals("boPClosedST")) {
				replaceLabel(sNewValue, closeParenLabel);
				closeParenLabel = sNewValue;
			}
			else if (sButtonTag.equals("boRADST")) {
				replaceLabel(sNewValue, radLabel);
				radLabel = sNewValue;
			}
			else if (sButtonTag.equals("boMemClearST")) {
				replaceLabel(sNewValue, memClearLabel);
				memClearLabel = sNewValue;
			}
			else if (sButtonTag.equals("boMemMinusST")) {
				replaceLabel(sNewValue, memMinusLabel);
				memMinusLabel = sNewValue;
			}
			else if (sButtonTag.equals("boPercentageST")) {
				replaceLabel(sNewValue, percentLabel);
				percentLabel = sNewValue;
			}
			else if (sButtonTag.equals("boXYST")) {
				replaceLabel(sNewValue, xyLabel);
				xyLabel = sNewValue;
			}
			else if (sButtonTag.equals("boX2ST")) {
				replaceLabel(sNewValue, x2Label);
				x2Label = sNewValue;
			}
			else if (sButtonTag.equals("boRAD3ST")) {
				replaceLabel(sNewValue, rad3Label);
				rad3Label = sNewValue;
			}
			else if (sButtonTag.equals("boOnePerXST")) {
				replaceLabel(sNewValue, onePerXLabel);
				onePerXLabel = sNewValue;
			}
			else if (sButtonTag.equals("boXfactST")) {
				replaceLabel(sNewValue, xFactLabel);
				xFactLabel = sNewValue;
			}
			else if (sButtonTag.equals("boLnST")) {
				replaceLabel(sNewValue, lnLabel);
				lnLabel = sNewValue;
			}
			else if (sButtonTag.equals("boLog10ST")) {
				replaceLabel(sNewValue, log10Label);
				log10Label = sNewValue;
			}
			else if (sButtonTag.equals("boX3ST")) {
				replaceLabel(sNewValue, x3Label);
				x3Label = sNewValue;
			}
			else if (sButtonTag.equals("bo10xST")) {
				replaceLabel(sNewValue, tenXLabel);
				tenXLabel = sNewValue;
			}
			else if (sButtonTag.equals("boPIST")) {
				replaceLabel(sNewValue, piLabel);
				piLabel = sNewValue;
			}
			else if (sButtonTag.equals("boEST")) {
				replaceLabel(sNewValue, eLabel);
				eLabel = sNewValue;
			}
			else if (sButtonTag.equals("boDEGRADST")) {
				replaceLabel(sNewValue, degradLabel);
				degradLabel = sNewValue;
			}

			// Relabeling comes before the save so the screen shows both changed slots at once. It
			// also queues a resize for after the new texts are laid out.
			refreshButtonLabels();

			//save to prefs
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// All twenty keys are rewritten, not only the tapped slot, because replaceLabel may
			// have changed any one of the other fields and that swap must be stored too.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("boMemRecallST", memRecallLabel);
			editor.putString("boMemPlusST", memPlusLabel);
			editor.putString("boPOpenedST", openParenLabel);
			editor.putString("boPClosedST", closeParenLabel);
			editor.putString("boRADST", radLabel);
			editor.putString("boMemClearST", memClearLabel);
			editor.putString("boMemMinusST", memMinusLabel);
			editor.putString("boPercentageST", percentLabel);
			editor.putString("boXYST", xyLabel);
			editor.putString("boX2ST", x2Label);
			editor.putString("boRAD3ST", rad3Label);
			editor.putString("boOnePerXST", onePerXLabel);
			editor.putString("boXfactST", xFactLabel);
			editor.putString("boLnST", lnLabel);
			editor.putString("boLog10ST", log10Label);
			editor.putString("boX3ST", x3Label);
			editor.putString("bo10xST", tenXLabel);
			editor.putString("boPIST", piLabel);
			editor.putString("boEST", eLabel);
			editor.putString("boDEGRADST", degradLabel);
			// commit writes synchronously, so the new order is stored before control returns to
			// onActivityResult.
			editor.commit();

		}
		catch (Exception ex)
		{
			// Errors are printed and dropped. Fields swapped before the failure stay swapped in
			// memory even if the save did not run.
			ex.printStackTrace();
		}
	}

	/**
	 * Turns a function key into button text. Most keys return a plain string resource. The
	 * power-style keys return a SpannableString with an ExponentSpan on one character, and LOG10
	 * puts a ScaleSpan on its "10". A key not listed returns an empty string, which leaves that
	 * slot's button blank.
	 */
	private CharSequence buttonLabel(String sFunctionKey)
	{
		// Placeholder only: each branch that returns s first replaces it with a span string built
		// from the resource text.
		SpannableString s = new SpannableString("x");

		switch (sFunctionKey)
		{
			case "MemRecall":
				return this.getString(R.string.buMemRecall);
			case "MemPlus":
				return this.getString(R.string.buMemPlus);
			case "POpened":
				return this.getString(R.string.buPOpened);
			case "PClosed":
				return this.getString(R.string.buPClosed);
			case "RAD":
				return this.getString(R.string.buRAD);
			case "MemClear":
				return this.getString(R.string.buMemClear);
			case "MemMinus":
				return this.getString(R.string.buMemMinus);
			case "Percentage":
				return this.getString(R.string.buPercentage);
			case "XY":
				String sXY = this.getString(R.string.buXY);
				s = new SpannableString(sXY);
				// The resource text must contain a lowercase "y". If it does not, indexOf gives
				// -1, setSpan throws, and the catch in refreshButtonLabels stops relabeling the
				// remaining buttons. SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's
				// start join it, but not text inserted at its end.
				s.setSpan(new ExponentSpan(0.5f, 0.7f), sXY.indexOf("y"), sXY.indexOf("y") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				return s;
			case "X2":
				String sX2 = this.getString(R.string.buX2);
				s = new SpannableString(sX2);
				// Same rule with the digit "2": the span covers exactly one character, from its
				// first occurrence to that index plus one.
				s.setSpan(new ExponentSpan(0.5f, 0.7f), sX2.indexOf("2"), sX2.indexOf("2") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				return s;
			case "RAD3":
				String sRAD3 = this.getString(R.string.buRAD3);
				s = new SpannableString(sRAD3);
				s.setSpan(new ExponentSpan(0.5f, 0.7f), sRAD3.indexOf("3"), sRAD3.indexOf("3") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				return s;
			case "OnePerX":
				return this.getString(R.string.buOnePerX);
			case "Xfact":
				return this.getString(R.string.buXfact);
			case "LN":
				return this.getString(R.string.buLn);
			case "LOG10":
				String sLog10 = this.getString(R.string.buLog10);
				s = new SpannableString(sLog10);
				// Unlike the exponent cases, this span covers two characters, so the end is the
				// index of "10" plus 2. For a text such as "log10", start 3 and end 5 cover both
				// digits.
				s.setSpan(new ScaleSpan(0.6f), sLog10.indexOf("10"), sLog10.indexOf("10") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				return s;
			case "X3":
				String sX3 = this.getString(R.string.buX3);
				s = new SpannableString(sX3);
				s.setSpan(new ExponentSpan(0.5f, 0.7f), sX3.indexOf("3"), sX3.indexOf("3") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				return s;
			case "10X":
				String s10X = this.getString(R.string.bu10X);
				s = new SpannableString(s10X);
				// The exponent here is the first lowercase "x" in the resource text, not the "10"
				// in front of it.
				s.setSpan(new ExponentSpan(0.5f, 0.7f), s10X.indexOf("x"), s10X.indexOf("x") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				return s;
			case "PI":
				return this.getString(R.string.buPI);
			case "E":
				return this.getString(R.string.buE);
			case "DEGRAD":
				return this.getString(R.string.buDEGRAD);
			// Returning "" instead of throwing means a stored key this switch does not know, such
			// as the field initializer "MR", shows as an empty button.
			default:
				return "";
		}
	}

	/**
	 * Writes buttonLabel's text for each slot field onto that slot's fixed button, then registers
	 * layoutListener so resizeButtons runs after the new texts are laid out. A null or wrongly
	 * typed view throws, which skips the remaining buttons and the listener registration.
	 */
	private void refreshButtonLabels()
	{
		try {
			((Button)findViewById(R.id.boMemRecall)).setText(buttonLabel(memRecallLabel) );
			((Button)findViewById(R.id.boMemPlus)).setText(buttonLabel(memPlusLabel) );
			((Button)findViewById(R.id.boPOpened)).setText(buttonLabel(openParenLabel) );
			((Button)findViewById(R.id.boPClosed)).setText(buttonLabel(closeParenLabel) );
			((Button)findViewById(R.id.boRAD)).setText(buttonLabel(radLabel) );
			((Button)findViewById(R.id.boMemClear)).setText(buttonLabel(memClearLabel) );
			((Button)findViewById(R.id.boMemMinus)).setText(buttonLabel(memMinusLabel) );
			((Button)findViewById(R.id.boPercentage)).setText(buttonLabel(percentLabel) );
			((Button)findViewById(R.id.boXY)).setText(buttonLabel(xyLabel) );
			((Button)findViewById(R.id.boX2)).setText(buttonLabel(x2Label) );
			((Button)findViewById(R.id.boRAD3)).setText(buttonLabel(rad3Label) );
			((Button)findViewById(R.id.boOnePerX)).setText(buttonLabel(onePerXLabel) );
			((Button)findViewById(R.id.boXfact)).setText(buttonLabel(xFactLabel) );
			((Button)findViewById(R.id.boLn)).setText(buttonLabel(lnLabel) );
			((Button)findViewById(R.id.boLog10)).setText(buttonLabel(log10Label) );
			((Button)findViewById(R.id.boX3)).setText(buttonLabel(x3Label) );
			((Button)findViewById(R.id.bo10x)).setText(buttonLabel(tenXLabel) );
			((Button)findViewById(R.id.boPI)).setText(buttonLabel(piLabel) );
			((Button)findViewById(R.id.boE)).setText(buttonLabel(eLabel) );
			((Button)findViewById(R.id.boDEGRAD)).setText(buttonLabel(degradLabel) );
			// Widths must wait for a layout pass, because resizeButtons reads linear1's measured
			// width, and that width is 0 before layout. The same listener instance is added on
			// each call and removes itself on its first callback.
			findViewById(R.id.boMemRecall).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * One-shot listener: it unregisters itself before calling resizeButtons. That order matters
	 * because resizeButtons ends with requestLayout, which leads to another global layout. A
	 * listener still registered at that point would resize again on every pass.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			try {
				findViewById(R.id.boMemRecall).getViewTreeObserver().removeOnGlobalLayoutListener(this);
				resizeButtons();
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}
	};

	//---- resize buttons
	private void resizeButtons()
	{
		// Gives the twenty slot buttons one shared width: one sixth of the narrower of the screen
		// width and linear1's width, minus 6 px. Example: a 1080 px screen and a 1040 px linear1
		// give a minimum of 1040, and 1040 / 6 = 173 by integer division, so each button gets 167
		// px.
		try {
			int width = 0;
			DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();

			//set min width
			width = displayMetrics.widthPixels;
			View view = findViewById(R.id.linear1);
			// The minimum is taken before dividing. Integer division drops the remainder, so six
			// buttons at this width never add up to more than the measured width.
			width = Math.min(width, view.getWidth()) / 6; //6 columns
			width -= 6; //margins
			// Editing the LayoutParams objects in place does not trigger a relayout by itself. The
			// requestLayout call at the end is what gets these widths applied.
			findViewById(R.id.boMemClear).getLayoutParams().width = width;
			findViewById(R.id.boMemRecall).getLayoutParams().width = width;
			findViewById(R.id.boMemPlus).getLayoutParams().width = width;
			findViewById(R.id.boMemMinus).getLayoutParams().width = width;
			findViewById(R.id.boPercentage).getLayoutParams().width = width;
			findViewById(R.id.boRAD).getLayoutParams().width = width;
			findViewById(R.id.boRAD3).getLayoutParams().width = width;
			findViewById(R.id.boOnePerX).getLayoutParams().width = width;
			findViewById(R.id.boX2).getLayoutParams().width = width;
			findViewById(R.id.boXY).getLayoutParams().width = width;
			findViewById(R.id.boLn).getLayoutParams().width = width;
			findViewById(R.id.boXfact).getLayoutParams().width = width;
			findViewById(R.id.boX3).getLayoutParams().width = width;
			findViewById(R.id.bo10x).getLayoutParams().width = width;
			findViewById(R.id.boPOpened).getLayoutParams().width = width;
			findViewById(R.id.boPClosed).getLayoutParams().width = width;
			findViewById(R.id.boPI).getLayoutParams().width = width;
			findViewById(R.id.boE).getLayoutParams().width = width;
			findViewById(R.id.boLog10).getLayoutParams().width = width;
			findViewById(R.id.boDEGRAD).getLayoutParams().width = width;
			// Schedules a new layout pass from boMemClear so the edited widths take effect. That
			// pass also fires a global layout, which is why layoutListener removed itself first.
			findViewById(R.id.boMemClear).requestLayout();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//---- audio
	private void initAudio()
	{
		// Replaces audioManager with a fresh lookup through the application context. If the lookup
		// throws, the field ends up null, and giveFeedback tries again on the next tap with sound
		// on.
		try {
			if (audioManager != null) {
				audioManager = null;
			}
			audioManager = (AudioManager) this.getApplicationContext().getSystemService(AUDIO_SERVICE);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void initVibrator()
	{
		try {
			if (vibrator != null) {
				vibrator = null;
			}
			// A non-null service does not by itself show that hardware is present. hasVibrator()
			// below decides, and a false answer leaves the field null so no vibrate call is made.
			vibrator = (Vibrator)getApplicationContext().getSystemService(VIBRATOR_SERVICE);
			if(vibrator!=null){
				if(!vibrator.hasVibrator()){
					vibrator=null;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//----apply bundled fonts on devices below API 26
	private void applyFonts()
	{
		// Declared outside the first try so the second block can reuse the loaded font.
		Typeface typefaceButton;
		try {
			// On API 26 and later nothing is set here, so every view keeps the typeface it already
			// has.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { return; }

			typefaceButton = ResourcesCompat.getFont(getApplicationContext(), R.font.alegrya);
			// This face is used for one view only, the fontRegular option. Every other text below
			// uses typefaceButton.
			Typeface typefaceCaption = ResourcesCompat.getFont(getApplicationContext(), R.font.alegreyasc);
			((TextView)findViewById(R.id.tvTitlePopup)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.closeWindow)).setTypeface(typefaceButton);

			((TextView)findViewById(R.id.tvMarginsInfo)).setTypeface(typefaceButton);
			((TextView)findViewById(R.id.textView9)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.soundOn)).setTypeface(typefaceButton);

			((TextView)findViewById(R.id.textView10)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.hideAnimations)).setTypeface(typefaceButton);

			((TextView)findViewById(R.id.textView16)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.vibrationOn)).setTypeface(typefaceButton);

			((TextView)findViewById(R.id.textView1)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.fontRegular)).setTypeface(typefaceCaption);
			((RadioButton)findViewById(R.id.fontMono)).setTypeface(typefaceButton);

			((TextView)findViewById(R.id.textView4)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.visibleRows1)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.visibleRows2)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.visibleRows3)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.visibleRows4)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.visibleRows5)).setTypeface(typefaceButton);

			((TextView)findViewById(R.id.textView12)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.roundingTo0)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.roundingTo1)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.roundingTo2)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.roundingTo3)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.roundingTo4)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.roundingTo6)).setTypeface(typefaceButton);

			((TextView)findViewById(R.id.textView14)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.numberDecimalOn)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.numberDecimalOff)).setTypeface(typefaceButton);

			((TextView)findViewById(R.id.textView6)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.errorMessageOn)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.errorMessageOff)).setTypeface(typefaceButton);

			((TextView)findViewById(R.id.tvShakeDeleteInfo)).setTypeface(typefaceButton);
			((RadioButton)findViewById(R.id.shakeDelete)).setTypeface(typefaceButton);
		}
		catch (Exception ex)
		{
			// A failure anywhere in the first block is printed, and the method then stops.
			ex.printStackTrace();
			// Java's definite-assignment rule needs this return: without it the catch could fall
			// through to the second block with typefaceButton unassigned. It also means a failure
			// above skips styling the keypad buttons.
			return;
		}
		// A separate try whose failures are dropped without printing. It styles the back label,
		// the settings-buttons control and the twenty slot buttons. A missing view here stops only
		// the rest of this block, after the settings texts above are already styled.
		try {
			((TextView)findViewById(R.id.tvGoBackPopup)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boMemRecall)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boMemPlus)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boPOpened)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boPClosed)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boRAD)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boRAD3)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boOnePerX)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boXfact)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boLn)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boLog10)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boMemClear)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boMemMinus)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boPercentage)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boXY)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boX2)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boX3)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.bo10x)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boPI)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boE)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boDEGRAD)).setTypeface(typefaceButton);
			((Button)findViewById(R.id.boSettingsButtons)).setTypeface(typefaceButton);
		}
		catch (Exception ex)
		{
		}
	}

	//---- the button currently holding the picked value takes over the previous value
	private void replaceLabel(String sPickedValue, String sPreviousValue)
	{
		// Example: memRecallLabel is "MemRecall", xyLabel is "XY", and the user picks "XY" for the
		// MR slot. applyButtonChange calls replaceLabel("XY", "MemRecall"), which finds xyLabel
		// and sets it to "MemRecall", and then sets memRecallLabel to "XY", so the two keys swap.
		// Picking a slot's own key matches that slot and writes back the same value, so nothing
		// moves.
		try {
			// Only the first field in this order that matches is changed. While the labels are
			// distinct, at most one can match. If nothing matches, nothing changes.
			if (memRecallLabel.equals(sPickedValue)) { memRecallLabel = sPreviousValue; }
			else if (memPlusLabel.equals(sPickedValue)) { memPlusLabel = sPreviousValue; }
			else if (openParenLabel.equals(sPickedValue)) { openParenLabel = sPreviousValue; }
			else if (closeParenLabel.equals(sPickedValue)) { closeParenLabel = sPreviousValue; }
			else if (radLabel.equals(sPickedValue)) { radLabel = sPreviousValue; }
			else if (memClearLabel.equals(sPickedValue)) { memClearLabel = sPreviousValue; }
			else if (memMinusLabel.equals(sPickedValue)) { memMinusLabel = sPreviousValue; }
			else if (percentLabel.equals(sPickedValue)) { percentLabel = sPreviousValue; }
			else if (xyLabel.equals(sPickedValue)) { xyLabel = sPreviousValue; }
			else if (x2Label.equals(sPickedValue)) { x2Label = sPreviousValue; }
			else if (rad3Label.equals(sPickedValue)) { rad3Label = sPreviousValue; }
			else if (onePerXLabel.equals(sPickedValue)) { onePerXLabel = sPreviousValue; }
			else if (xFactLabel.equals(sPickedValue)) { xFactLabel = sPreviousValue; }
			else if (lnLabel.equals(sPickedValue)) { lnLabel = sPreviousValue; }
			else if (log10Label.equals(sPickedValue)) { log10Label = sPreviousValue; }
			else if (x3Label.equals(sPickedValue)) { x3Label = sPreviousValue; }
			else if (tenXLabel.equals(sPickedValue)) { tenXLabel = sPreviousValue; }
			else if (piLabel.equals(sPickedValue)) { piLabel = sPreviousValue; }
			else if (eLabel.equals(sPickedValue)) { eLabel = sPreviousValue; }
			else if (degradLabel.equals(sPickedValue)) { degradLabel = sPreviousValue; }
		}
		catch (Exception ex)
		{
			// A null label field throws before any assignment is made. The exception is printed
			// and all fields stay as they were.
			ex.printStackTrace();
		}
	}

	/**
	 * Handles a tap on a slot button. It looks up the slot's current key and its preference key by
	 * view id, then opens PickButtonActivity with both. The reply arrives in onActivityResult.
	 */
	public void buttonsOrderClicked(View view)
	{
		try {
			giveFeedback();

			Intent intent;
			// The "0" values are sentinels. If the tapped view matches no slot id they are sent
			// unchanged, and onActivityResult refuses any reply in which either extra is "0".
			String sPickValues = "0";
			String sPickName = "0";
			int viewId = view.getId();
			if (viewId == R.id.boMemRecall) {
				sPickValues=memRecallLabel;
				sPickName="boMemRecallST";
			}
			else if (viewId == R.id.boMemPlus) {
				sPickValues=memPlusLabel;
				sPickName="boMemPlusST";
			}
			else if (viewId == R.id.boPOpened) {
				sPickValues=openParenLabel;
				sPickName="boPOpenedST";
			}
			else if (viewId == R.id.boPClosed) {
				sPickValues=closeParenLabel;
				sPickName="boPClosedST";
			}
			else if (viewId == R.id.boRAD) {
				sPickValues=radLabel;
				sPickName="boRADST";
			}
			else if (viewId == R.id.boMemClear) {
				sPickValues=memClearLabel;
				sPickName="boMemClearST";
			}
			else if (viewId == R.id.boMemMinus) {
				sPickValues=memMinusLabel;
				sPickName="boMemMinusST";
			}
			else if (viewId == R.id.boPercentage) {
				sPickValues=percentLabel;
				sPickName="boPercentageST";
			}
			else if (viewId == R.id.boXY) {
				sPickValues=xyLabel;
				sPickName="boXYST";
			}
			else if (viewId == R.id.boX2) {
				sPickValues=x2Label;
				sPickName="boX2ST";
			}
			else if (viewId == R.id.boRAD3) {
				sPickValues=rad3Label;
				sPickName="boRAD3ST";
			}
			else if (viewId == R.id.boOnePerX) {
				sPickValues=onePerXLabel;
				sPickName="boOnePerXST";
			}
			else if (viewId == R.id.boXfact) {
				sPickValues=xFactLabel;
				sPickName="boXfactST";
			}
			else if (viewId == R.id.boLn) {
				sPickValues=lnLabel;
				sPickName="boLnST";
			}
			else if (viewId == R.id.boLog10) {
				sPickValues=log10Label;
				sPickName="boLog10ST";
			}
			else if (viewId == R.id.boX3) {
				sPickValues=x3Label;
				sPickName="boX3ST";
			}
			else if (viewId == R.id.bo10x) {
				sPickValues=tenXLabel;
				sPickName="bo10xST";
			}
			else if (viewId == R.id.boPI) {
				sPickValues=piLabel;
				sPickName="boPIST";
			}
			else if (viewId == R.id.boE) {
				sPickValues=eLabel;
				sPickName="boEST";
			}
			else if (viewId == R.id.boDEGRAD) {
				sPickValues=degradLabel;
				sPickName="boDEGRADST";
			}

			intent = new Intent(this.getApplicationContext(), PickButtonActivity.class);
			intent.putExtra("currentButtonValue", sPickValues);
			intent.putExtra("currentButtonName", sPickName);
			// onActivityResult checks for request code 12888, and it ignores a result that arrives
			// under any other code.
			startActivityForResult(intent, 12888);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Plays tap feedback, then closes the screen through the Activity's default back handling,
	 * which finishes it.
	 */
	public void goBack(View view)
	{
		try {
			giveFeedback();
			super.onBackPressed();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Back is repeated in the catch so the screen still closes when an earlier step
			// throws.
			super.onBackPressed();
		}
	}

	//-----click feedback: sound and vibration
	public void giveFeedback()
	{
		// Sound and vibration are checked independently. Each service is fetched the first time it
		// is needed while its field is null.
		try {
			//sound
			if (soundOn == 1) {
				if (audioManager == null) {
					initAudio();
				}

				if (audioManager != null) {
					// Plays the system key-click effect with a volume scalar of 1f.
					audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 1f);
				}
			}

			//vibrator
			try {
				// A nested try, so a vibration failure is printed on its own after the click sound
				// has already played.
				if (vibrationOn == 1) {
					if (vibrator == null) {
						initVibrator();
					}
					if (vibrator != null) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							// cancel stops any vibration still running from an earlier tap, so
							// each tap starts a fresh 40 ms pulse.
							vibrator.cancel();
							// A 40 ms one-shot pulse at the device's default strength.
							// VibrationEffect exists only from API 26, hence the version check.
							vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
						}
						else {
							vibrator.cancel();
							// Older API: a plain 40 ms duration, the same as the pulse above.
							vibrator.vibrate(40);
						}
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//---- updated data from other activity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes leave the labels unchanged.
		if ((requestCode == 12888) && (resultCode == RESULT_OK)) {
			// When no Intent comes back, the labels stay as they are.
			if (data != null) {
				try {
					// If either extra is missing, getStringExtra returns null and the isEmpty call
					// below throws. The catch prints it and nothing changes.
					String sNewValue = data.getStringExtra("currentButtonValue");
					String sButtonTag = data.getStringExtra("currentButtonName");
					// Both values must be non-empty and must not be the "0" sentinel from
					// buttonsOrderClicked before any slot changes.
					if (!sNewValue.isEmpty() && !sNewValue.equals("0") && !sButtonTag.isEmpty() && !sButtonTag.equals("0")) {
						applyButtonChange(sNewValue, sButtonTag);
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	//---- overrides
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_settings);

		//---- init values
		((TextView)findViewById(R.id.closeWindow)).setText("< " + getString(R.string.close));

		//---- apply fonts
		applyFonts();

		//---- device orientation
		DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
		if ((displayMetrics.widthPixels > displayMetrics.heightPixels)) { orientation = Configuration.ORIENTATION_LANDSCAPE; }
		else { orientation = Configuration.ORIENTATION_PORTRAIT; } //consider square screen as Portrait
		try {
			// When the configuration disagrees with the pixel comparison, the configuration wins.
			// Only an undefined configuration leaves the pixel guess in place.
			if ((orientation == Configuration.ORIENTATION_PORTRAIT) && (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			else if ((orientation == Configuration.ORIENTATION_LANDSCAPE) && (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT))
				orientation = Configuration.ORIENTATION_PORTRAIT;
		}
		catch (Exception ex) {
			// If reading the configuration fails, the pixel-based guess stands.
			ex.printStackTrace();
		}

		//---- read settings
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// One editor is created here and captured by every listener below. Each listener commits
		// right after its own putString, so no pending edits are ever combined.
		final SharedPreferences.Editor editor = prefs.edit();

		//sound on/off
		if (prefs.getString("settingsSound", "0").equals("1")) {
			// Sound is on only when the stored value is exactly "1". A missing key reads as "0",
			// so sound starts off.
			soundOn = 1;
			((RadioButton) findViewById(R.id.soundOn)).setChecked(true);
		}
		else {
			soundOn = 0;
			((RadioButton) findViewById(R.id.soundOn)).setChecked(false);
		}
		// Audio is fetched now only when sound is on. Otherwise giveFeedback fetches it on the
		// first tap after sound is switched on.
		if (soundOn == 1)
			initAudio();

		//vibration
		if (prefs.getString("vibrationonoff", "1").equals("1")) {
			// Vibration is on unless "vibrationonoff" holds something other than "1", since a
			// missing key reads as "1".
			vibrationOn = 1;
			((RadioButton) findViewById(R.id.vibrationOn)).setChecked(true);
		}
		else {
			vibrationOn = 0;
			((RadioButton) findViewById(R.id.vibrationOn)).setChecked(false);
		}
		if (vibrationOn == 1)
			initVibrator();

		//animations visible
		if (prefs.getString("animationsonoff", "1").equals("1")) {
			((RadioButton) findViewById(R.id.hideAnimations)).setChecked(true);
		}
		else {
			((RadioButton) findViewById(R.id.hideAnimations)).setChecked(false);
		}

		//select font
		String sCurrentFont = prefs.getString("settingsFont","0");
		// Only "0" and "1" are known. Any other stored value shows Regular checked, but the value
		// is not rewritten until the user picks a font.
		if (sCurrentFont.equals("0")) {
			((RadioButton)findViewById(R.id.fontRegular)).setChecked(true);
		}
		else if (sCurrentFont.equals("1")) {
			((RadioButton)findViewById(R.id.fontMono)).setChecked(true);
		}
		else {
			((RadioButton)findViewById(R.id.fontRegular)).setChecked(true);
		}

		//decimal places
		String sDecimalPlaces = prefs.getString("decimalNumber","0");
		// There is no option for 5 places. A stored "5" or any other unknown value shows 0 places
		// checked, and the stored value stays until the user picks one.
		if (sDecimalPlaces.equals("0")) {
			((RadioButton)findViewById(R.id.roundingTo0)).setChecked(true);
		}
		else if (sDecimalPlaces.equals("1")) {
			((RadioButton)findViewById(R.id.roundingTo1)).setChecked(true);
		}
		else if (sDecimalPlaces.equals("2")) {
			((RadioButton)findViewById(R.id.roundingTo2)).setChecked(true);
		}
		else if (sDecimalPlaces.equals("3")) {
			((RadioButton)findViewById(R.id.roundingTo3)).setChecked(true);
		}
		else if (sDecimalPlaces.equals("4")) {
			((RadioButton)findViewById(R.id.roundingTo4)).setChecked(true);
		}
		else if (sDecimalPlaces.equals("6")) {
			((RadioButton)findViewById(R.id.roundingTo6)).setChecked(true);
		}
		else {
			((RadioButton)findViewById(R.id.roundingTo0)).setChecked(true);
		}

		//display lines
		String sDisplayLines = prefs.getString("displayLines","3");
		// Default and fallback are both 3 rows. Only "1" to "5" select their own option.
		if (sDisplayLines.equals("1")) {
			((RadioButton)findViewById(R.id.visibleRows1)).setChecked(true);
		}
		else if (sDisplayLines.equals("2")) {
			((RadioButton)findViewById(R.id.visibleRows2)).setChecked(true);
		}
		else if (sDisplayLines.equals("3")) {
			((RadioButton)findViewById(R.id.visibleRows3)).setChecked(true);
		}
		else if (sDisplayLines.equals("4")) {
			((RadioButton)findViewById(R.id.visibleRows4)).setChecked(true);
		}
		else if (sDisplayLines.equals("5")) {
			((RadioButton)findViewById(R.id.visibleRows5)).setChecked(true);
		}
		else {
			((RadioButton)findViewById(R.id.visibleRows3)).setChecked(true);
		}
		
		//number decimalizer
		String sNumberDecimalizer = prefs.getString("numberFormat", "0");
		// Only "0" and "1" are known. Anything else shows On checked without being rewritten.
		if (sNumberDecimalizer.equals("0")) {
			((RadioButton)findViewById(R.id.numberDecimalOn)).setChecked(true);
		}
		else if (sNumberDecimalizer.equals("1")) {
			((RadioButton)findViewById(R.id.numberDecimalOff)).setChecked(true);
		}
		else {
			((RadioButton)findViewById(R.id.numberDecimalOn)).setChecked(true);
		}

		//display error message
		String sDisplayErrorMessage = prefs.getString("errorFormat", "0");
		// Same scheme as above: "0" selects On, "1" selects Off, and unknown values fall back to
		// On.
		if (sDisplayErrorMessage.equals("0")) {
			((RadioButton)findViewById(R.id.errorMessageOn)).setChecked(true);
		}
		else if (sDisplayErrorMessage.equals("1")) {
			((RadioButton)findViewById(R.id.errorMessageOff)).setChecked(true);
		}
		else {
			((RadioButton)findViewById(R.id.errorMessageOn)).setChecked(true);
		}
		
		//shake to delete last calculations
		if (prefs.getString("shakeonoff", "1").equals("1")) {
			((RadioButton)findViewById(R.id.shakeDelete)).setChecked(true);
		}
		else {
			((RadioButton)findViewById(R.id.shakeDelete)).setChecked(false);
		}
		// The toggle decides from the stored "shakeonoff" value, not from the button's checked
		// state. A click can check a RadioButton but not uncheck it, so setChecked(false) is what
		// turns it off.
		final RadioButton shakeDelete = findViewById(R.id.shakeDelete);
		shakeDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (prefs.getString("shakeonoff", "1").equals("1")) {
					editor.putString("shakeonoff", "0");
					editor.commit();
					shakeDelete.setChecked(false);
				}
				else {
					editor.putString("shakeonoff", "1");
					editor.commit();
					shakeDelete.setChecked(true);
				}
				giveFeedback();
			}
		});

		//color of the text
		String sCalculatorTextColor = prefs.getString("calcTxtColor", "0");
		// Values "0" to "11" map to the twelve colour buttons in the same order the colour
		// listeners below write them. Unknown values show green.
		if (sCalculatorTextColor.equals("0")) {
			((RadioButton)findViewById(R.id.textColorGreen)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("1")) {
			((RadioButton)findViewById(R.id.textColorWhite)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("2")) {
			((RadioButton)findViewById(R.id.textColorViolet)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("3")) {
			((RadioButton)findViewById(R.id.textColorBlack)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("4")) {
			((RadioButton)findViewById(R.id.textColorYellow)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("5")) {
			((RadioButton)findViewById(R.id.textColorRed)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("6")) {
			((RadioButton)findViewById(R.id.textColorPurple)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("7")) {
			((RadioButton)findViewById(R.id.textColorOrange)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("8")) {
			((RadioButton)findViewById(R.id.textColorMint)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("9")) {
			((RadioButton)findViewById(R.id.textColorBrown)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("10")) {
			((RadioButton)findViewById(R.id.textColorBlue)).setChecked(true);
		}
		else if (sCalculatorTextColor.equals("11")) {
			((RadioButton)findViewById(R.id.textColorPink)).setChecked(true);
		}
		else {
			((RadioButton)findViewById(R.id.textColorGreen)).setChecked(true);
		}

		//read buttons order
		memRecallLabel = prefs.getString("boMemRecallST","MemRecall"); //MR
		// These defaults are keys that buttonLabel recognizes, and onResetButtonsOrder restores
		// the same twenty values.
		memPlusLabel = prefs.getString("boMemPlusST","MemPlus"); //M+
		openParenLabel = prefs.getString("boPOpenedST","POpened"); //(
		closeParenLabel = prefs.getString("boPClosedST","PClosed"); //)
		radLabel = prefs.getString("boRADST","RAD"); //RAD
		memClearLabel = prefs.getString("boMemClearST","MemClear"); //MC
		memMinusLabel = prefs.getString("boMemMinusST","MemMinus"); //M-
		percentLabel = prefs.getString("boPercentageST","Percentage"); //Percentage
		xyLabel = prefs.getString("boXYST","XY"); //X^Y
		x2Label = prefs.getString("boX2ST","X2");
		rad3Label = prefs.getString("boRAD3ST", "RAD3"); //root3(x)
		onePerXLabel = prefs.getString("boOnePerXST","OnePerX"); //1/x
		xFactLabel = prefs.getString("boXfactST", "Xfact"); //x!
		lnLabel = prefs.getString("boLnST","LN"); //ln
		log10Label = prefs.getString("boLog10ST","LOG10"); //log
		x3Label = prefs.getString("boX3ST","X3"); //x3
		tenXLabel = prefs.getString("bo10xST","10X"); //10x
		piLabel = prefs.getString("boPIST","PI"); //PI
		eLabel = prefs.getString("boEST","E"); //e
		degradLabel = prefs.getString("boDEGRADST", "DEGRAD"); //DEGRAD
		// Labels and widths are applied only in portrait. In landscape the slot buttons keep the
		// text they already have, and no resize listener is queued.
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			refreshButtonLabels();

		//radio group for font
		RadioGroup bgFont = findViewById(R.id.fontGroup);
		// The listeners are attached after the initial setChecked calls above, so showing the
		// stored choice neither writes preferences nor plays feedback.
		bgFont.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				giveFeedback();
				// Feedback plays before the write, so it sounds even when the checked id matches
				// no branch.
				if ( group.getCheckedRadioButtonId() == R.id.fontRegular) {
					editor.putString("settingsFont","0");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.fontMono) {
					editor.putString("settingsFont","1");
					editor.commit();
				}
			}
		});

		//radio group for display lines
		RadioGroup bgDisplayLines = findViewById(R.id.displayMargTopGroup);
		// Writes "1" to "5", the values the display-lines chain above reads back.
		bgDisplayLines.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				giveFeedback();
				if ( group.getCheckedRadioButtonId() == R.id.visibleRows1) {
					editor.putString("displayLines","1");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.visibleRows2) {
					editor.putString("displayLines","2");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.visibleRows3) {
					editor.putString("displayLines","3");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.visibleRows4) {
					editor.putString("displayLines","4");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.visibleRows5) {
					editor.putString("displayLines","5");
					editor.commit();
				}
			}
		});

		//radio group for decimal places
		RadioGroup bgDecimalPlaces = findViewById(R.id.displayRounding);
		// Writes "0" to "4" or "6". This screen never stores "5".
		bgDecimalPlaces.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				giveFeedback();
				if ( group.getCheckedRadioButtonId() == R.id.roundingTo0) {
					editor.putString("decimalNumber","0");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.roundingTo1) {
					editor.putString("decimalNumber","1");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.roundingTo2) {
					editor.putString("decimalNumber","2");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.roundingTo3) {
					editor.putString("decimalNumber","3");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.roundingTo4) {
					editor.putString("decimalNumber","4");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.roundingTo6) {
					editor.putString("decimalNumber","6");
					editor.commit();
				}
			}
		});

		//radio group for numberDecimalizer
		RadioGroup rgNumberDecimalizer = findViewById(R.id.numberDecimalizerGroup);
		// Stores "0" for numberDecimalOn and "1" for numberDecimalOff, matching the read chain
		// above.
		rgNumberDecimalizer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				giveFeedback();
				if ( group.getCheckedRadioButtonId() == R.id.numberDecimalOn) {
					editor.putString("numberFormat","0");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.numberDecimalOff) {
					editor.putString("numberFormat","1");
					editor.commit();
				}
			}
		});			
		
		//radio group for display error message
		RadioGroup rgErrorMessage = findViewById(R.id.errorMessageGroup);
		// Stores "0" for errorMessageOn and "1" for errorMessageOff, matching the read chain
		// above.
		rgErrorMessage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				giveFeedback();
				if ( group.getCheckedRadioButtonId() == R.id.errorMessageOn) {
					editor.putString("errorFormat","0");
					editor.commit();
				}
				else if ( group.getCheckedRadioButtonId() == R.id.errorMessageOff) {
					editor.putString("errorFormat","1");
					editor.commit();
				}
			}
		});

		//checkbox sound off/on
		// This local shadows the soundOn field, so the field is written through
		// CustomSettingsActivity.this below.
		final RadioButton soundOn = findViewById(R.id.soundOn);
		soundOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Feedback runs after the switch flips, so turning sound on clicks at once and
				// turning it off is silent. As with shakeDelete, the stored value decides the new
				// state, because a click cannot uncheck a RadioButton.
				if (prefs.getString("settingsSound", "0").equals("1")) {
					editor.putString("settingsSound","0");
					editor.commit();
					soundOn.setChecked(false);
					CustomSettingsActivity.this.soundOn = 0;
				}
				else {
					editor.putString("settingsSound","1");
					editor.commit();
					soundOn.setChecked(true);
					CustomSettingsActivity.this.soundOn = 1;
				}
				giveFeedback();
			}
		});

		//checkbox vibration off/on
		final RadioButton vibrationOn = findViewById(R.id.vibrationOn);
		vibrationOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same order as the sound toggle: enabling vibration buzzes immediately, and
				// disabling it does not.
				if (prefs.getString("vibrationonoff", "1").equals("1")) {
					editor.putString("vibrationonoff", "0");
					editor.commit();
					vibrationOn.setChecked(false);
					CustomSettingsActivity.this.vibrationOn = 0;
				}
				else {
					editor.putString("vibrationonoff", "1");
					editor.commit();
					vibrationOn.setChecked(true);
					CustomSettingsActivity.this.vibrationOn = 1;
				}
				giveFeedback();
			}
		});

		//hide animations
		final RadioButton hideAnimations = findViewById(R.id.hideAnimations);
		hideAnimations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only stores "animationsonoff". On this screen it is read back only to set the
				// checked state in onCreate.
				if (prefs.getString("animationsonoff", "1").equals("1")) {
					editor.putString("animationsonoff", "0");
					editor.commit();
					hideAnimations.setChecked(false);					
				}
				else {
					editor.putString("animationsonoff", "1");
					editor.commit();
					hideAnimations.setChecked(true);					
				}
				giveFeedback();
			}
		});
		
		//text color
		final RadioButton textColorGreen = findViewById(R.id.textColorGreen);
		final RadioButton textColorWhite = findViewById(R.id.textColorWhite);
		final RadioButton textColorViolet = findViewById(R.id.textColorViolet);
		final RadioButton textColorBlack = findViewById(R.id.textColorBlack);
		final RadioButton textColorYellow = findViewById(R.id.textColorYellow);
		final RadioButton textColorRed = findViewById(R.id.textColorRed);
		final RadioButton textColorPurple = findViewById(R.id.textColorPurple);
		final RadioButton textColorOrange = findViewById(R.id.textColorOrange);
		final RadioButton textColorMint = findViewById(R.id.textColorMint);
		final RadioButton textColorBrown = findViewById(R.id.textColorBrown);
		final RadioButton textColorBlue = findViewById(R.id.textColorBlue);
		final RadioButton textColorPink = findViewById(R.id.textColorPink);

		// Each colour listener acts only when its button becomes checked: it stores its value,
		// plays feedback and unchecks the other eleven. Those unchecks fire their own listeners
		// with false, which return at once, so there is no cascade. setChecked(true) on a button
		// that is already checked fires nothing.
		textColorGreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					// Green stores "0", and the other buttons follow the read order above up to
					// "11" for pink.
					editor.putString("calcTxtColor","0");
					editor.commit();
					giveFeedback();

					textColorGreen.setChecked(true);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorWhite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","1");
					editor.commit();
					giveFeedback();

					textColorWhite.setChecked(true);
					textColorGreen.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorViolet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","2");
					editor.commit();
					giveFeedback();

					textColorViolet.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorBlack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","3");
					editor.commit();
					giveFeedback();

					textColorBlack.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorYellow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","4");
					editor.commit();
					giveFeedback();

					textColorYellow.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorRed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","5");
					editor.commit();
					giveFeedback();

					textColorRed.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorPurple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","6");
					editor.commit();
					giveFeedback();

					textColorPurple.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorOrange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","7");
					editor.commit();
					giveFeedback();

					textColorOrange.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorMint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","8");
					editor.commit();
					giveFeedback();

					textColorMint.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorBrown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","9");
					editor.commit();
					giveFeedback();

					textColorBrown.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBlue.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		textColorBlue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","10");
					editor.commit();
					giveFeedback();

					textColorBlue.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorPink.setChecked(false);
				}
			}
		});
		// Pink, the last of the twelve, stores "11", the highest value the read chain above
		// accepts.
		textColorPink.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					editor.putString("calcTxtColor","11");
					editor.commit();
					giveFeedback();

					textColorPink.setChecked(true);
					textColorGreen.setChecked(false);
					textColorWhite.setChecked(false);
					textColorViolet.setChecked(false);
					textColorBlack.setChecked(false);
					textColorYellow.setChecked(false);
					textColorRed.setChecked(false);
					textColorPurple.setChecked(false);
					textColorOrange.setChecked(false);
					textColorMint.setChecked(false);
					textColorBrown.setChecked(false);
					textColorBlue.setChecked(false);
				}
			}
		});
	}

	//----reset buttons
	public void onResetButtonsOrder(View view)
	{
		// Puts each slot back on its default function, saves all twenty keys, then relabels. The
		// values equal the defaults read in onCreate, so a reset shows the same order as having no
		// stored keys.
		try {
			giveFeedback();

			//---- restore default buttons order
			memRecallLabel = "MemRecall"; //MR
			memPlusLabel = "MemPlus"; //M+
			openParenLabel = "POpened"; //(
			closeParenLabel = "PClosed"; //)
			radLabel = "RAD"; //RAD
			memClearLabel = "MemClear"; //MC
			memMinusLabel = "MemMinus"; //M-
			percentLabel = "Percentage"; //Percentage
			xyLabel = "XY"; //X^Y
			x2Label = "X2";
			rad3Label = "RAD3"; //root3(x)
			onePerXLabel = "OnePerX"; //1/x
			xFactLabel = "Xfact"; //x!
			lnLabel = "LN"; //ln
			log10Label = "LOG10"; //log
			x3Label = "X3"; //x3
			tenXLabel = "10X"; //10x
			piLabel = "PI"; //PI
			eLabel = "E"; //e
			degradLabel = "DEGRAD";

			//---- save settings
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("boMemRecallST", memRecallLabel);
			editor.putString("boMemPlusST", memPlusLabel);
			editor.putString("boPOpenedST", openParenLabel);
			editor.putString("boPClosedST", closeParenLabel);
			editor.putString("boRADST", radLabel);
			editor.putString("boMemClearST", memClearLabel);
			editor.putString("boMemMinusST", memMinusLabel);
			editor.putString("boPercentageST", percentLabel);
			editor.putString("boXYST", xyLabel);
			editor.putString("boX2ST", x2Label);
			editor.putString("boRAD3ST", rad3Label);
			editor.putString("boOnePerXST", onePerXLabel);
			editor.putString("boXfactST", xFactLabel);
			editor.putString("boLnST", lnLabel);
			editor.putString("boLog10ST", log10Label);
			editor.putString("boX3ST", x3Label);
			editor.putString("bo10xST", tenXLabel);
			editor.putString("boPIST", piLabel);
			editor.putString("boEST", eLabel);
			editor.putString("boDEGRADST", degradLabel);
			// Saved before relabeling, so if relabeling throws, the defaults are already stored.
			editor.commit();
			refreshButtonLabels();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
