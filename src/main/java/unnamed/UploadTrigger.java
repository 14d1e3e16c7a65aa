/*
 * Interval upload strategy in which every lifecycle hook does the same thing: ask the shared
 * UploadDispatcher2 to upload using one IntervalUploadPolicy filter. Which hook fires makes no
 * difference, and the dispatcher drops calls made while an upload is running.
 */
package unnamed;

public class UploadTrigger implements UploadStrategy {

    final static String TAG = UploadTrigger.class.getSimpleName();

    /**
     * One filter is created per trigger and reused for every request.
     */
    private UploadFilter listener = new IntervalUploadPolicy(this);

    @Override
    public final void onInit() {
        UploadDispatcher2.getInstance().upload(listener);
    }

    @Override
    public final void onStart() {
        UploadDispatcher2.getInstance().upload(listener);
    }

    @Override
    public final void onPause() {
        UploadDispatcher2.getInstance().upload(listener);
    }

    @Override
    public final void onResume() {
        UploadDispatcher2.getInstance().upload(listener);
    }

    @Override
    public final void onStop() {
        UploadDispatcher2.getInstance().upload(listener);
    }

    @Override
    public final void onFinish() {
        UploadDispatcher2.getInstance().upload(listener);
    }

    @Override
    public final void onDestroy() {
        UploadDispatcher2.getInstance().upload(listener);
    }
}
