// Stand-in for the task/continuation library's TaskCompletionSource: settles its task exactly once, as cancelled, with a
// result or with an error; a second settle throws IllegalStateException.
package unnamed;

public class TaskCompletionSource {
    final Task task = new Task();

    /** Cancelled. */
    public void a() {
        if (!task.settle(null, null, true)) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    public void a(Object result) {
        if (!task.settle(result, null, false)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    public void a(Exception error) {
        if (!task.settle(null, error, false)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }
}
