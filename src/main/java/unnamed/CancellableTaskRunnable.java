/*
 * Runnable that passes its task to the owner's runTask, but does nothing if the task is already
 * cancelled when it runs.
 */
package unnamed;

class CancellableTaskRunnable implements Runnable {

    final GenericRequestBuilder owner;
    final CancellableTask task;

    CancellableTaskRunnable(GenericRequestBuilder owner, CancellableTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.isCancelled()) {
            owner.runTask(task);
        }
    }
}
