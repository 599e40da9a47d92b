/*
 * Turns each saved history row into display text with spans. The constructor reads the display
 * preferences once, newView inflates a row and bindView fills it. bindView rebuilds the
 * '#'-terminated token string, converts the stored decimal separator to the current one and
 * rewrites exponents. It then walks the tokens twice to place ScriptSpan, ShiftSpan and color
 * spans at the matching positions. Each delete button carries its row _id for RowClickListener,
 * which reads animationMode here and swaps in a new cursor.
 */
package app.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

public class HistoryCursorAdapter extends CursorAdapter{

private String decimalSeparator = ".";
/**
 * 0 rewrites exponents as "x10" and spans the digits after it; 1 keeps the 'E' and spans the
 * digits after that.
 */
private Integer errorFormat = 0;
private Integer colorRes;
/**
 * Read by RowClickListener: 0 removes a deleted row at once, and any other value collapses it
 * first.
 */
Integer animationMode = 1;

	public HistoryCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		SharedPreferences sharedApp;
		Integer txtColorInd, numberFormatInd;

		sharedApp = PreferenceManager.getDefaultSharedPreferences(context);

			// Preferences are stored as strings, so a non-numeric value makes Integer.valueOf
			// throw out of the constructor.
			txtColorInd = Integer.valueOf(sharedApp.getString("calcTxtColor", "0"));
			numberFormatInd = Integer.valueOf(sharedApp.getString("numberFormat","0"));
			decimalSeparator = (numberFormatInd==1) ? "," : ".";
			errorFormat = Integer.valueOf(sharedApp.getString("errorFormat","0"));
			animationMode = Integer.valueOf(sharedApp.getString("animationsonoff", "1"));

		// Indexes 0 to 11 pick a color; any other index falls back to white.
		switch (txtColorInd) {
				case 0: colorRes = R.color.white; break;
				case 1: colorRes = R.color.orange; break;
				case 2: colorRes = R.color.olive; break;
				case 3: colorRes = R.color.lightgreen; break;
				case 4: colorRes = R.color.violet; break;
				case 5: colorRes = R.color.mustard; break;
				case 6: colorRes = R.color.purple; break;
				case 7: colorRes = R.color.mawblue; break;
				case 8: colorRes = R.color.darkblue; break;
				case 9: colorRes = R.color.androidgreen; break;
				case 10: colorRes = R.color.android2gray; break;
				case 11: colorRes = R.color.android3green; break;
				default: colorRes = R.color.white; break;
		}

}

	/**
	 * Maps an internal key to the text it has in the display string, so bindView can find it
	 * there: "X2" gives "^2", "LOG10" gives "log10 ", and a key not listed gives the empty string.
	 */
	public String toDisplayText(String input) {
			return input.equals("SIN") ? "sin ":input.equals("COS") ? "cos " : input.equals("TAN") ? "tan " :
			input.equals("SINH") ? "sinh " : input.equals("COSH") ? "cosh " : input.equals("TANH") ? "tanh " :
			input.equals("1/X") ? "1/" : input.equals("X!") ? "!" : input.equals("X2") ? "^2" :  input.equals("X3") ? "^3" :
			input.equals("10X") ? "10^" : input.equals("%") ? "%" : input.equals("LN") ? "ln " : input.equals("LOG10") ? "log10 " :
			input.equals("XY") ? "^" : input.equals("SIN-1") ? "sin-1 " : input.equals("COS-1") ? "cos-1 " : input.equals("TAN-1") ? "tan-1 " :
			input.equals("SINH-1") ? "sinh-1 " : input.equals("COSH-1") ? "cosh-1 " : input.equals("TANH-1") ? "tanh-1 " :
			input.equals("RAD") ? "\u221A" : input.equals("RAD3") ? "3\u221A" :
			input.equals("(") ? "(" : input.equals(")") ? ")" : input.equals("PI") ? "\u03C0" :
			input.equals("e") ? "e" : "";
	}

	/**
	 * All failures inside are caught and printed, so a malformed row is left partly bound rather
	 * than stopping the list.
	 */
	@Override
	public void bindView(View v, Context context, Cursor c) {
		if (c != null) {
			TextView tvr1, tvr2;
			String var1num, var1dot, var1dec, var2num, var2dot, var2dec, var1perc, var2perc, oper, input1, input2, result;
			boolean replacedSup = false;
			try {
				tvr1 = v.findViewById(R.id.rowtv1);
				tvr2 = v.findViewById(R.id.rowtv2);
				var1num = c.getString(c.getColumnIndexOrThrow("var1Num"));
				var1dot = c.getString(c.getColumnIndexOrThrow("var1Dot"));
				var1dec = c.getString(c.getColumnIndexOrThrow("var1Dec"));
				var2num = c.getString(c.getColumnIndexOrThrow("var2Num"));
				var2dot = c.getString(c.getColumnIndexOrThrow("var2Dot"));
				var2dec = c.getString(c.getColumnIndexOrThrow("var2Dec"));
				var1perc = c.getString(c.getColumnIndexOrThrow("var1Percent"));
				var2perc = c.getString(c.getColumnIndexOrThrow("var2Percent"));
				oper = c.getString(c.getColumnIndexOrThrow("oper"));
				// By default the tokens come from the oper column as stored; saveEntry leaves
				// var1Num empty, so its rows keep this value.
				input1 = oper;
				input2 = c.getString(c.getColumnIndexOrThrow("disp"));
				// var1Dot holds the separator in force when the row was saved; an empty value
				// counts as '.'.
				String defaultSep = var1dot;
				defaultSep = defaultSep.equals("") ? "." : defaultSep;
				tvr1.setTextColor(context.getResources().getColor(colorRes));
				tvr2.setTextColor(context.getResources().getColor(colorRes));
				try {
					// Below API 26 the font is set in code; if loading it fails, the default
					// typeface stays.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
						Typeface face = ResourcesCompat.getFont(context, R.font.ubuntu_regular);
						tvr1.setTypeface(face);
						tvr2.setTypeface(face);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Token string: S* operands, F* functions, O* operators, each ended by '#'
				if (!var1num.equals("")) {
					// Otherwise the tokens are built from the operand columns: "12", ".", "5",
					// oper "+" and "3" give "S*12.5#O*+#S*3#", with "F*%#" after any operand whose
					// percent column is set.
					input1 = "S*" + var1num + var1dot + var1dec + "#";
					input1 = var1perc.equals("") ? input1 : input1.concat("F*%#");
					input1 = input1.concat("O*" + oper + "#");
					input1 = input1.concat("S*" + var2num + var2dot + var2dec + "#");
					input1 = var2perc.equals("") ? input1 : input1.concat("F*%#");
				}

				// A placeholder keeps the two swaps from undoing each other: with stored '.',
				// current ',' and "1,234.5", the text goes to "1,234&5", then "1.234&5", then
				// "1.234,5".
				if (!input2.equals("") && !this.decimalSeparator.equals(defaultSep)) {
					input2 = input2.replace(defaultSep, "&");
					if (defaultSep.equals(".")) {
						input2 = input2.replace(",", ".");
					} else {
						input2 = input2.replace(".", ",");
					}
					input2 = input2.replace("&", this.decimalSeparator);
				}

				result = input2;

				try {
					// With errorFormat 0, "2E5" becomes "2x105". When "(DEG" is present, only the
					// text before it is rewritten and "(DEG)" is appended, so the 'E' of DEG is
					// kept.
					if (result.indexOf("E") > -1 && errorFormat == 0) {
						if (result.indexOf("(DEG") > -1) {
							String newres = result.substring(0, result.indexOf("(DEG")).replace("E", "x10");
							result = newres + "(DEG)";
						} else {
							result = result.replace("E", "x10");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// cnt is the number of tokens; unused powerIndex slots stay -1.
				int cnt = input1.length() - input1.replace("#", "").length();
				final int[] powerIndex = new int[cnt + 1];
				int k = 0;
				for (k = 0; k < cnt + 1; k++) {
					powerIndex[k] = -1;
				}
				k = 0;
				int start = -1, nextPos = 0, r = 0, z = 0;
				// Each pass starts at the previous '#': the type letter is at start+1 and the
				// payload begins at start+3, after the '*'.
				while (nextPos != -1) {

					nextPos = input1.indexOf("#", start + 1);
					if (nextPos != -1 && nextPos != start) {

						char ch1 = input1.charAt(start + 1);
						String inputString = input1.substring(start + 3, nextPos);
						if (ch1 == 'F') {
							// For X2 and X3 the '^' is removed and its index kept, which is where
							// the exponent digit now sits: "3^2 = 9" gives powerIndex[0] = 1 and
							// "32 = 9". XY only moves z on, and a miss sets z to -1 so the next
							// search restarts at 0.
							if (inputString.equals("X2") || inputString.equals("X3") || inputString.equals("XY")) {
								int x;
								x = result.indexOf(toDisplayText(inputString), z + 1);
								if (x >= 0) {
									if (!inputString.equals("XY")) {
										powerIndex[k] = x;
										k++;
										result = result.substring(0, x) + result.substring((x + 1));
									}
								}
								z = x;
							}
						}
						start = nextPos;
					}
				}

				// Spans are laid on result after those removals, so every index below refers to
				// the shortened text.
				SpannableString ss = new SpannableString(result);
				try {
					if (input1.length() > 0) {
						if (errorFormat == 0 && result.indexOf("x10") > -1 || errorFormat == 1 && result.indexOf("E") > -1) {
							r = -1;
							int n = -1;
							int st = 0;
							// r keeps the previous match so each search starts after it; an 'E'
							// followed by 'G', as in DEG, ends the scan.
							while (st != -1) {
								st = -1;
								if (errorFormat == 0) {
									st = result.indexOf("x10", r + 1);
								} else {
									st = result.indexOf("E", r + 1);
									if (st != -1) {
										if (result.substring(st, st + 2).equals("EG")) st = -1;
									}
								}

								if (st != -1 && st != r) {
									// The exponent ends at the nearest ')', '^' or space after the
									// marker, or at the end of the text, and the steps below
									// reduce i, j and l to that smallest index. In "6x1023" none
									// of them occurs, so n is 6 and the span covers "23" from st+3
									// = 4.
									int i = result.indexOf(")", st + 1);
									int j = result.indexOf("^", st + 1);
									int l = result.indexOf(" ", st + 1);
									if (i != -1 || j != -1 || l != -1) {
										if (i != -1) {
											n = i;
										} else if (j != -1) {
											n = j;
										} else if (l != -1) {
											n = l;
										}

										i = (i == -1 || i >= n) ? n : i;

										j = (j == -1 || j >= i) ? i : j;

										n = (l != -1 && l < j) ? l : j;
									} else {
										n = result.length();
									}

									if (n > -1) {
										try {
											if (errorFormat == 0) {
												ss.setSpan(new ScriptSpan(0.5f, 0.7f), st + 3, n, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
											} else {
												ss.setSpan(new ScriptSpan(0.5f, 0.7f), st + 1, n, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
											}
										} catch (Exception ignored) {
										}
										replacedSup = true;
									}
									r = st;
								}
							}
						}

						// Spans the single digit left at each recorded index; slots still at -1
						// are skipped.
						if (cnt >= 1) {
							for (k = 0; k <= cnt; k++) {
								if (powerIndex[k] != -1) {
									ss.setSpan(new ScriptSpan(0.5f, 0.7f), powerIndex[k], powerIndex[k] + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
									replacedSup = true;
								}
							}
						}

						int n = result.indexOf("=");

						if (n > -1) {
							ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), result.indexOf("="), result.indexOf("=") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							replacedSup = true;
						}
						String tokenType;
						int ind, start2 = -1, nextPos2 = 0, z2 = -1;


						// In this second pass z2 moves later matches past text already handled,
						// and a miss sets it to -1 so the next search restarts at 0.
						while (nextPos2 != -1) {
							nextPos2 = input1.indexOf("#", start2 + 1);
							if (nextPos2 != -1 && nextPos2 != start2) {
								tokenType = String.valueOf(input1.charAt(start2+1));
								String st1 = input1.substring(start2 + 3, nextPos2);

								if (tokenType.equals("O")) {
									// Operators are matched with a space on each side, and only
									// the operator character is colored.
									ind = result.indexOf(" " + st1 + " ", z2 + 1);
									if (ind >= 0) {
										ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), ind + 1, ind + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
										z2 = ind + 2;
										replacedSup = true;
									} else {
										z2 = ind;
									}
								} else if (tokenType.equals("F")) {
									// Offsets follow the display text: in "log10 " indexes 3..5
									// hold "10" and in "sin-1 " they hold "-1". In "sinh-1 " the
									// "-1" sits at 4..6, and for RAD3 the leading '3' is at 0.
									if (st1.equals("LOG10")) {
										ind = result.indexOf(toDisplayText(st1), z2 + 1);
										if (ind >= 0) {
											ss.setSpan(new ShiftSpan(0.7f), ind + 3, ind + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
											z2 = ind + 4;
											replacedSup = true;
										} else {
											z2 = ind;
										}
									} else if (st1.equals("SIN-1") || st1.equals("COS-1") || st1.equals("TAN-1")) {
										ind = result.indexOf(toDisplayText(st1), z2 + 1);
										if (ind >= 0) {
											ss.setSpan(new ScriptSpan(0.5f, 0.7f), ind + 3, ind + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
											z2 = ind + 4;
											replacedSup = true;
										} else {
											z2 = ind;
										}
									} else if (st1.equals("SINH-1") || st1.equals("COSH-1") || st1.equals("TANH-1")) {
										ind = result.indexOf(toDisplayText(st1), z2 + 1);
										if (ind >= 0) {
											ss.setSpan(new ScriptSpan(0.5f, 0.7f), ind + 4, ind + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
											z2 = ind + 5;
											replacedSup = true;
										} else {
											z2 = ind;
										}
									} else if (st1.equals("RAD3")) {
										ind = result.indexOf(toDisplayText(st1), z2 + 1);
										if (ind >= 0) {
											ss.setSpan(new ScriptSpan(0.5f, 0.7f), ind, ind + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
											z2 = ind + 1;
											replacedSup = true;
										} else {
											z2 = ind;
										}
									}
								}
								start2 = nextPos2;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (replacedSup) tvr1.setText(ss);
				else tvr1.setText(input2);
				// var1Percent holds the save time written by saveEntry.
				if (!var1perc.equals("")) tvr2.setText(var1perc);
				else tvr2.setText("");

				ImageView deleteButton = v.findViewById(R.id.rowdel);
				// RowClickListener reads this _id back from the tag to delete the entry.
				deleteButton.setTag(c.getInt(c.getColumnIndex("_id")));
				HistoryDatabase database = new HistoryDatabase(context);
				deleteButton.setOnClickListener(new RowClickListener(this, database, v));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only inflates the row; CursorAdapter then calls bindView to fill it. attachToRoot is false
	 * because the list adds the row itself.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row,parent, false);
	}
}
