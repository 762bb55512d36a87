package unnamed;

import java.io.InputStream;

/**
 * A {@link StreamHandler} that passes each data item's count on to a
 * {@link ProgressListener} and always continues.
 * @see ProgressListener
 * @see StreamHandler
 * @see Archive
 */
final class ArchiveStreamHandler implements StreamHandler {
    final Archive archive;
    final ProgressListener listener;

    ArchiveStreamHandler(Archive archive, ProgressListener listener) {
        this.archive = archive;
        this.listener = listener;
    }

    /**
     * The stream is never read; only the count reaches the listener, and true is always returned
     * so handling continues.
     */
    @Override
    public final boolean handle(InputStream stream, int count) {
        listener.onProgress(count);
        return true;
    }
}
