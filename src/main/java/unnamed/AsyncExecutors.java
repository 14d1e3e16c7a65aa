/*
 * Lazily creates one cached thread pool, hands it to callers and runs tasks on it.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutors {

    private static Executor executor = null;

    public static Executor getExecutor() {
        // The outer check skips locking once the pool exists, and the inner check stops two racing
        // threads each creating one.
        if (executor == null) {
            synchronized (AsyncExecutors.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }

    public static void execute2(Runnable task) {
        getExecutor().execute(task);
    }
}
