package unnamed;

/**
 * Allows for direct creation and completion of a {@link Task}.
 */
public class TaskCompletionSource<TResult> {
    /**
     * Each source has one task, created in the constructor and returned unchanged by getTask.
     */
    private final Task<TResult> task;
    public TaskCompletionSource() {
        task = new Task<TResult>();
    }

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Attempts to transition the state of the Task to Faulted.
     *
     * @param error The error to bind to the Task.
     * @return True if the state of the Task is set to Faulted; false if the Task is already in
     * Faulted or Successful.
     */
    public boolean trySetException(Exception error) {
        return task.trySetException(error);
    }

    /**
     * Attempts to transition the state of the Task to be Successful.
     *
     * @return True if the state of the Task is set to Successful; false if the Task is already
     * completed in any other state.
     */
    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

    /**
     * Transitions the Task to the Faulted state.
     *
     * @throws IllegalStateException If this Task has already been completed.
     */
    public void setException(Exception error) {
        // Completing twice is an error here. The first completion stands, and this call throws
        // instead of returning false.
        if (!trySetException(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    /**
     * Transitions the Task to the Success state.
     *
     * @throws IllegalStateException If this Task has already been completed.
     */
    public void setResult(TResult result) {
        // Follows the same rule as setException. The result, including null, is handed to the task
        // as it is.
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    /**
     * Attempts to transition the state of the Task to have completed as being cancelled.
     *
     * @return True if the state of the Task is set to have completed as being cancelled.
     * @see #cancel()
     */
    public boolean trySetCancelled() {
        return task.trySetCancelled();
    }

    /**
     * Cancels the Task.
     *
     * @throws IllegalStateException If this {@code Task} has already been completed.
     */
    public void cancel() {
        // Cancelling after any completion, including an earlier cancel, throws
        // IllegalStateException.
        if (!trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }
}
