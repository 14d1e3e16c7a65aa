/*
 * Copies a finished Task's outcome into the completer of a ContinuationRunnable. It checks, in
 * order, a cancellation request on the token, a cancelled task, a faulted task, and otherwise the
 * result, so a token cancellation wins even over a successful task.
 */
package unnamed;

class ResultHandler implements Continuation {
    final ContinuationRunnable controller;

    ResultHandler(ContinuationRunnable controller) {
        this.controller = controller;
    }

    @Override
    public Void then(Task task) {
        if (controller.token != null && controller.token.isCancellationRequested()) {
            controller.completer.setCancelled();
        } else if (task.isCancelled()) {
            controller.completer.setCancelled();
        } else if (task.isFaulted()) {
            controller.completer.setError(task.getError());
        } else {
            controller.completer.setResult(task.getResult());
        }
        return null;
    }
}
