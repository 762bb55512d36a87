// Stand-in for the file ring queue ("Archive") of the library the Span/SegmentInputStream files come from: a file read as a
// ring past a fixed header, so a read running past the end of the file goes on right after the header.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Archive {
    static final int HEADER_LENGTH = 16;

    final RandomAccessFile raf;
    int fileLength;

    public Archive(File file) throws IOException {
        this.raf = new RandomAccessFile(file, "rw");
        this.fileLength = (int) raf.length();
    }

    /**
     * A position at or past the end of the file moves to the same distance after the header.
     */
    int wrapPosition(int position) {
        return position < fileLength ? position : HEADER_LENGTH + position - fileLength;
    }

    /**
     * Reads count bytes from position into buffer, going on after the header at the end of the file.
     */
    void readWrapped(int position, byte[] buffer, int offset, int count) throws IOException {
        position = wrapPosition(position);
        if (position + count <= fileLength) {
            raf.seek(position);
            raf.readFully(buffer, offset, count);
        } else {
            int beforeEnd = fileLength - position;
            raf.seek(position);
            raf.readFully(buffer, offset, beforeEnd);
            raf.seek(HEADER_LENGTH);
            raf.readFully(buffer, offset + beforeEnd, count - beforeEnd);
        }
    }
}
