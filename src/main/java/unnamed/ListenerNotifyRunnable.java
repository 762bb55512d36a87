/*
 * Lets notifyListeners run again on the main thread; it is posted to the main-looper handler when
 * notification starts on another thread.
 */
package unnamed;

final class ListenerNotifyRunnable implements Runnable {
    final SecuredEditor editor;
    final CommitResult result;

    ListenerNotifyRunnable(SecuredEditor editor, CommitResult result) {
        this.editor = editor;
        this.result = result;
    }

    @Override public final void run() {
        editor.notifyListeners(result);
    }
}
