package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A handler for data streams for use with {@link Archive} files.
 * @see Archive
 */
public interface StreamHandler {

    /**
     * Use this method to process the given InputStream.
     * @param stream the data source.
     * @param count the number of bytes attributed to the data item represented by the stream.
     * @throws IOException if a problem arises accessing the given InputStream.
     */
    boolean handle(InputStream stream, int count) throws IOException;
}
