/*
 * Writes android.util.Log lines prefixed with the caller's thread, class and method, taken from
 * the current stack trace. Nothing prints until setEnabled(true), which PushConfig.setDebugMode
 * reaches through LogUtil2.setLogEnabled. Calls go LogUtil2 to debug to printLog, and
 * findCallerIndex skips both wrapper classes so the prefix names the real caller.
 */
package unnamed;

import android.util.Log;

/** 输入日志LOG表示方法名调用的堆栈信息打印出来，打印信息包括线程名称，类，方法 */
class Logger {

	private boolean enabled = false;

	private LogConfig config = new LogConfig();

	private Logger() {}

	private static Logger instance = new Logger();

	private int findCallerIndex(StackTraceElement[] stackTraceElements) {
		// Frames before index 3 are never examined; after them, the first frame outside Logger and
		// LogUtil2 is taken as the caller.
		final int offset = 3;

		for (int i = offset; i < stackTraceElements.length; i++) {

			String className = stackTraceElements[i].getClassName();
			if (className.contains(Logger.class.getName())) {
				continue;
			}
			if (className.contains(LogUtil2.class.getName())) {
				continue;
			}
			return i;
		}
		return -1;
	}

	private void printLog(LogLevel level, String message, boolean fullLog) {
		if (!isEnabled()) {
			return;
		}

		StringBuffer sb = new StringBuffer();
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		StackTraceElement caller = stackTraceElements[findCallerIndex(stackTraceElements)];
		String callerClassName = caller.getClassName();

		// Unless fullLog is set, the package is dropped: unnamed.UserPresentTask becomes
		// UserPresentTask.
		if (!fullLog) {
			callerClassName = simplifyClassName(callerClassName);
		}

		if (config.isEnabled()) {
			sb.append("Thread: ").append(Thread.currentThread().getName() + "  ");
		}
		// Example result: "Thread: Timer-0  UserPresentTask#run()--->USER_PRESENT -- 2".
		sb.append(callerClassName + "#").append(caller.getMethodName() + "()").append("--->");



		switch (level) {
			case DEBUG:
				Log.d(getTag(), sb.toString() + message);
				break;
			case INFO:
				Log.i(getTag(), sb.toString() + message);
				break;
			case WARN:
				Log.w(getTag(), sb.toString() + message);
				break;
			case VERBOSE:
				Log.v(getTag(), sb.toString() + message);
				break;
			case ERROR:
				Log.e(getTag(), sb.toString() + message);
				break;
			default:
				break;
		}
	}

	public static Logger getInstance() {
		return instance;
	}

	private String simplifyClassName(String className) {
		// With no dot, lastIndexOf gives -1 and substring(0) keeps the whole name.
		int lastIndex = className.lastIndexOf(".");
		return className.substring(lastIndex + 1);
	}

	public void debug(String message) {
		printLog(LogLevel.DEBUG, message, false);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	private String getTag() {
		// "MtLog" is used whenever DeviceIdProvider.isEmpty reports the configured tag empty.
		return DeviceIdProvider.isEmpty(config.getTag()) ? "MtLog" : config.getTag();
	}
}
