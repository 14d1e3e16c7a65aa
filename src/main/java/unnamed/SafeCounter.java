/*
 * Guards a running flag and a start time with a private lock; reset returns them to not-running
 * and -1.
 */
package unnamed;

/**
 * 安全的多线程计数器
 */
public class SafeCounter {

	private final Object lock = new Object();

	/** 统计是否开始 */
	private boolean running = false;

	/** 统计开始时间 */
	private long startTime = -1;

	/**
	 * 重置计数器
	 */
	public void reset() {
		synchronized (lock) {
			startTime = -1;
			running = false;
		}
	}
}
