/*
 * Runs a bolts Continuation against a finished task and settles a TaskCompletionSource with the
 * outcome: cancelled, the continuation's result, or the exception it threw.
 */
package unnamed;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.concurrent.CancellationException;

final class ContinuationRunner implements Runnable {
    final Task task;
    final CancellationToken cancellationToken;
    final TaskCompletionSource completionSource;
    final Continuation continuation;

    ContinuationRunner(CancellationToken cancellationToken, TaskCompletionSource completionSource, Continuation continuation, Task task) {
        this.cancellationToken = cancellationToken;
        this.completionSource = completionSource;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void run() {
        // A null token counts as never cancelled. A requested cancellation is checked before the
        // continuation runs, so in that case then is never invoked.
        if(this.cancellationToken != null && this.cancellationToken.isCancellationRequested()) {
            this.completionSource.setCancelled();
        } else {
            try {
                Object result = this.continuation.then(this.task);
                // Reached only when then returns normally; a null result is set as is.
                this.completionSource.setResult(result);
            } catch (CancellationException e) {
                this.completionSource.setCancelled();
            } catch (Exception e) {
                // Only Exception subclasses are caught; an Error thrown by then leaves run and the
                // source stays unsettled.
                this.completionSource.setError(e);
            }

        }
    }
}
