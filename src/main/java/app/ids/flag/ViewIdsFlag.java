/*
 * Holds the temporary result view id, assigned once statically.
 */
package app.ids.flag;

public abstract class ViewIdsFlag {

	public static final int flagId;

	static{
		flagId = R.id.temp_result;
	}
}
