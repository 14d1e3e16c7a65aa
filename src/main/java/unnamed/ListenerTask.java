/*
 * Runnable that, when run, hands the stored RequestManager to the Engine's handle method.
 */
package unnamed;

class ListenerTask implements Runnable {
    final RequestManager request;
    final Engine callbacks;

    ListenerTask(RequestManager r, Engine c) {
        request = r;
        callbacks = c;
    }

    @Override
    public void run() {
        callbacks.handle(request);
    }
}
