/*
 * Bolts Continuation that chains another continuation onto a finished task. It passes faults and
 * cancellation straight through and otherwise returns the result of continueWith.
 */
package unnamed;

import bolts.CancellationToken;
import bolts.Continuation;
import bolts.Task;

public final class ThenContinuation implements Continuation {
    final Task task;
    final CancellationToken cancellationToken;
    final Continuation continuation;

    public ThenContinuation(Task task, Continuation continuation) {
        this.task = task;
        // This constructor always leaves the token null, so the cancellation branch in then is not
        // taken for these instances.
        this.cancellationToken = null;
        this.continuation = continuation;
    }

    @Override
    public final Object then(Task result) {
        // Checks in order: token cancellation, a faulted task, a cancelled task, and only then
        // continueWith. The return value is itself a Task, so callers receive a nested task.
        return this.cancellationToken != null && this.cancellationToken.isCancellationRequested()?Task.cancelled():(result.isFaulted()?Task.forError(result.getError()):(result.isCancelled()?Task.cancelled():result.continueWith(this.continuation)));
    }
}
