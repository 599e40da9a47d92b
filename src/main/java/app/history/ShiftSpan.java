package app.history;

import spans.ExponentSpan;

/**
 * Lowers its text below the baseline as a subscript, by the factor times the ascent, at its
 * own size.
 */
public class ShiftSpan extends ExponentSpan {

	public ShiftSpan(float shift) {
		super(-shift, 1f);
	}
}
