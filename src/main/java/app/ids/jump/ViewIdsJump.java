/*
 * Holds the temporary input view id, assigned once statically.
 */
package app.ids.jump;

public abstract class ViewIdsJump {

	public static final int jumpId;

	static{
		jumpId = R.id.temp_input;
	}
}
