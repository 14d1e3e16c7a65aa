package unnamed;

public class UploadDispatcher2 {

    final static String TAG = UploadDispatcher2.class.getSimpleName();

    private static UploadDispatcher2 instance = new UploadDispatcher2();


    boolean uploading = false;

    /**
     * Get Upload Dispatcher instance
     *
     * @return Upload Dispatcher instance
     */
    public static UploadDispatcher2 getInstance() {
        return instance;
    }

    private UploadDispatcher2() {
    }

    /**
     * The flag is cleared only by the load task's error path, the upload thread's early exits, or
     * the upload callback's finish, so a path that skips all of them blocks uploads.
     */
    public final synchronized void upload(UploadFilter listener) {
        if (uploading) {
            return;
        } else {
            uploading = true;
        }

        /**
         * Load data from database and start upload log.
         *
         */

        TaskExecutor.getInstance().post(new SessionLoadTask(this, listener));
    }

}
