// Stand-in for the task/continuation library's Continuation: the work run when a Task completes; its result settles the next task.
package unnamed;

public interface Continuation {

    Object then(Task task) throws Exception;
}
