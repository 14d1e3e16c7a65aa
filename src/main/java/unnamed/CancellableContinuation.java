/*
 * Wraps a Continuation so that, when it runs on a previous task, it first checks the token and the
 * previous task's state in a fixed order, and only then chains the wrapped continuation onto that
 * task. With no token the first check is skipped.
 */
package unnamed;

/**
 * A potentially cancellable {@code Continuation}. Cancellation is enabled via
 * the {@link CancellationToken} passed in when the {@code CancellableContinuation} is created.
 * If no {@code CancellationToken} is given, this {@code CancellableContinuation} will not be
 * cancellable.
 *
 */
class CancellableContinuation implements Continuation {
    final Task task;
    final CancellationToken cancellationToken;
    final Continuation continuation;

    CancellableContinuation(Task task,
                            CancellationToken cancellationToken, Continuation continuation) {
        this.task = task;
        this.cancellationToken = cancellationToken;
        this.continuation = continuation;
    }

    public Task continueWith(Task previous) {
        // The order matters: the token is checked first, then previous.d(), then previous.c().
        // Only when none of them holds is the wrapped continuation chained through
        // previous.a(continuation).
        if (cancellationToken != null && cancellationToken.a()) {
            return Task.g();
        } else if (previous.d()) {
            return Task.a(previous.f());
        } else if (previous.c()) {
            return Task.g();
        } else {
            return previous.a(continuation);
        }
    }

    @Override
    public Object then(Task previous) {
        // Returns the Task from continueWith as the Object result.
        return continueWith(previous);
    }
}
