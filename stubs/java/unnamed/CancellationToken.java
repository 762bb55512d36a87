// Stand-in for the task/continuation library's cancellation token: a() tells whether cancellation was requested.
package unnamed;

public interface CancellationToken {

    boolean a();
}
