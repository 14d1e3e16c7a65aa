/*
 * Runs a continuation against a finished task and settles a TaskCompletionSource with the outcome.
 * A cancelled token or a thrown CancellationException cancels it, and any other exception becomes
 * its error. If the continuation returns no task, the result is set to null; otherwise the
 * returned task is passed to a ResultHandler.
 */
package unnamed;

import java.util.concurrent.CancellationException;

final class ContinuationRunnable implements Runnable {
    final CancellationToken token;
    final TaskCompletionSource completer;
    final Continuation continuation;
    final Task task;

    ContinuationRunnable(CancellationToken cancellationToken, TaskCompletionSource taskCompletionSource, Continuation continuation, Task task) {
        this.token = cancellationToken;
        this.completer = taskCompletionSource;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public void run() {
        // A null token means this run can never be cancelled.
        if (this.token == null || !this.token.isCancellationRequested()) {
            try {
                Task result = (Task) this.continuation.then(this.task);
                if (result == null) {
                    this.completer.setResult(null);
                } else {
                    result.continueWith(new ResultHandler(this));
                }
            } catch (CancellationException e) {
                this.completer.setCancelled();
            } catch (Exception e) {
                this.completer.setError(e);
            }
        } else {
            this.completer.setCancelled();
        }
    }
}
