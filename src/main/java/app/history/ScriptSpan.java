package app.history;

import spans.ExponentSpan;

/**
 * Raises and shrinks the powers and exponents of a history row, as ExponentSpan does.
 */
public class ScriptSpan extends ExponentSpan {

	public ScriptSpan(float shift, float scale) {
		super(shift, scale);
	}
}
