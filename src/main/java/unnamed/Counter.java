/*
 * Keeps a static count of started activities that have a content view, updated under the class
 * lock.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * 记录已经第一次启动（内容视图已经建好）的activity个数
 */
public class Counter {

    private static int startedCount = 0;

    /**
     * @param contentView activity的内容视图
     * @param reset       是否先清零
     */
    public static synchronized void onActivityStart(ViewGroup contentView, boolean reset) {
        if (reset) {
            startedCount = 0;
        }
        // With a null view, reset still applies but nothing is counted.
        if (contentView != null) {
            startedCount++;
        }
    }
}
