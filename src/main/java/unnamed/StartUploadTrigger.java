/*
 * Reacts only to the init and start hooks, each asking the UploadDispatcher2 singleton to upload
 * through one shared policy object. The other hooks are empty and final, so subclasses cannot add
 * work to them.
 */
package unnamed;

/**
 * Uploads when the SDK starts and when a session starts; the start policy decides whether there is
 * anything to send.
 */
public class StartUploadTrigger implements UploadStrategy {

    final static String TAG = StartUploadTrigger.class.getSimpleName();

    /**
     * Built once per trigger and given this trigger, so both hooks pass the same instance.
     */
    private UploadFilter listener = new StartUploadPolicy(this);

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
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onDestroy() {
    }
}
