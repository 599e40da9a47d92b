package spans;

import android.text.style.RelativeSizeSpan;

/**
 * Draws its text at the given fraction of its size.
 */
public class ScaleSpan extends RelativeSizeSpan {

	public ScaleSpan(float proportion) {
		super(proportion);
	}
}
