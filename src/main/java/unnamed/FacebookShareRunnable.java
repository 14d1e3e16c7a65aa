package unnamed;

/**
 * Defers the Facebook share to AsyncExecutors.
 */
class FacebookShareRunnable implements Runnable {
    final ShareHelper helper;

    FacebookShareRunnable(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.shareFacebook();
    }
}
