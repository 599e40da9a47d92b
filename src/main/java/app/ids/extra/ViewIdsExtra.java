/*
 * Holds the landscape expression view id, assigned once statically.
 */
package app.ids.extra;

public abstract class ViewIdsExtra {

	public static final int extraId;

	static{
		extraId = R.id.expr_landscape;
	}
}
