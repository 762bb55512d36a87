package unnamed;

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

    /**
     * Runs the continuation and settles completionSource exactly once.
     */
    @Override
    public final void run() {
        // Checked before the continuation runs, so a cancelled token skips it entirely.
        if(this.cancellationToken != null && this.cancellationToken.a()) {
            this.completionSource.a();
        } else {
            try {
                Object result = this.continuation.then(this.task);
                this.completionSource.a(result);
            } catch (CancellationException e) {
                this.completionSource.a();
            } catch (Exception e) {
                this.completionSource.a(e);
            }

        }
    }
}
