/*
 * Trims a JournalCache as a Callable task, holding the cache's monitor so it cannot overlap other
 * code locked on the same cache.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

class CacheTrimCallable implements Callable {
    final JournalCache cache;

    CacheTrimCallable(JournalCache cache) {
        super();
        this.cache = cache;
    }

    public Void trimJournal() throws IOException {
        synchronized(this.cache) {
            // With a null writer nothing is trimmed or rebuilt, and the call simply returns null.
            if(this.cache.writer != null) {
                this.cache.trim();
                if(this.cache.needsRebuild()) {
                    this.cache.rebuild();
                    // opCount goes back to zero only after a rebuild, not after a plain trim.
                    this.cache.opCount = 0;
                }
            }

            return null;
        }
    }

    public Object call() throws IOException {
        return this.trimJournal();
    }
}
