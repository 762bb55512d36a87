package unnamed;

public final class ThenContinuation implements Continuation {
    final Task task;
    final CancellationToken cancellationToken;
    final Continuation continuation;

    public ThenContinuation(Task task, Continuation continuation) {
        this.task = task;
        this.cancellationToken = null;
        this.continuation = continuation;
    }

    /**
     * The token is tested first, so a cancelled token decides the result whatever state result is
     * in.
     */
    @Override
    public final Object then(Task result) {
        return this.cancellationToken != null && this.cancellationToken.a()?Task.f():(result.c()?Task.a(result.e()):(result.b()?Task.f():result.a(this.continuation)));
    }
}
