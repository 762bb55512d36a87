/*
 * Blocks on the commit's latch and returns quietly if interrupted; apply() registers it with
 * TaskExecutor before it schedules the write.
 */
package unnamed;

final class AwaitCommitRunnable implements Runnable {
    final SecuredEditor editor;
    final CommitResult result;

    AwaitCommitRunnable(SecuredEditor editor, CommitResult result) {
        this.editor = editor;
        this.result = result;
    }

    @Override public final void run() {
        try {
            result.latch.await();
        } catch (InterruptedException ignored) {
        }
    }
}
