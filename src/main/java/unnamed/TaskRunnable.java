/*
 * Runs a continuation against a task and settles the result source. A cancel request made before
 * the run marks it cancelled. A returned value becomes its result. A CancellationException cancels
 * it, and any other exception becomes its error.
 */
package unnamed;

import java.util.concurrent.CancellationException;

final class TaskRunnable implements Runnable
{
	final CancelSignal cancellationToken;
	final ResultSource completionSource;
	final ContinuationCallback continuation;
	final PendingTask task;

	TaskRunnable(CancelSignal cancellationToken, ResultSource completionSource, ContinuationCallback continuation, PendingTask task)
	{
		this.cancellationToken = cancellationToken;
		this.completionSource = completionSource;
		this.continuation = continuation;
		this.task = task;
	}

	@Override
	public void run()
	{
		// A null token means no cancellation can be requested before the continuation runs.
		if (cancellationToken != null && cancellationToken.isCancellationRequested())
		{
			completionSource.setCancelled();
		} else
		{
			try
			{
				Object result = continuation.then(task);
				completionSource.setResult(result);
			} catch (CancellationException e)
			{
				completionSource.setCancelled();
			} catch (Exception error)
			{
				completionSource.setError(error);
			}
		}
	}
}
