/*
 * Static facade over the Logger singleton for debug messages and for switching logging on or off.
 */
package unnamed;

public final class LogUtil2 {

	public static void debug(String message) {
		Logger.getInstance().debug(message);
	}


	public static void setLogEnabled(boolean isDebug) {
		Logger.getInstance().setEnabled(isDebug);
	}

}
