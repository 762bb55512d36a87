package unnamed;

/**
 * Receives the count of each data item handled by an {@link ArchiveStreamHandler}.
 */
@Deprecated
public interface ProgressListener {
    /**
     * Called once per item with the count given to ArchiveStreamHandler.handle.
     */
    void onProgress(int progress);
}
