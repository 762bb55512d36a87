/*
 * Runs the wrapped task, then passes that same object to TaskExecutor.release; apply() builds it
 * around the task it first gave to TaskExecutor.execute.
 */
package unnamed;

final class ApplyCompletionRunnable implements Runnable {
    final SecuredEditor editor;
    final Runnable task;

    ApplyCompletionRunnable(SecuredEditor editor, Runnable task) {
        this.editor = editor;
        this.task = task;
    }

    @Override public final void run() {
        task.run();
        TaskExecutor.release(task);
    }
}
