/*
 * All callers on every screen share one static last-click time, so a click anywhere throttles the
 * next click everywhere.
 */
package unnamed;

/**
 * 防止快速重复点击
 */
public class ClickThrottle {

    /**
     * 默认的点击间隔，毫秒
     */
    private static final long DEFAULT_INTERVAL = 500;

    private static long lastClickTime = 0;

    /**
     * 距上一次点击不到500毫秒时返回true
     */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * 距上一次点击不到interval毫秒时返回true；每次调用都记下这次的时间
     */
    public synchronized static boolean isFastClick(long interval) {
        long time = System.currentTimeMillis();
        boolean result = time - lastClickTime < interval;
        // The time is recorded even when the click is rejected, so clicks 400 ms apart with a 500
        // ms interval keep returning true.
        lastClickTime = time;
        return result;
    }
}
