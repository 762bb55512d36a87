/*
 * Serves a span's bytes from the archive's file, tracking a shared position and remaining count
 * for both read methods. Each new position goes through archive.wrapPosition, and bulk reads go
 * through archive.readWrapped.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** An InputStream for reading the bytes of a {@link Span} of an {@link Archive}. */

final class SegmentInputStream extends InputStream {

    final Archive archive;

    SegmentInputStream(Archive archive, Span span, byte unused) {
        this(archive, span);
    }

    private SegmentInputStream(Archive archive, Span span) {
        this.archive = archive;
        // Reading starts four bytes past span.position, and remaining still counts span.length
        // bytes from there.
        position = archive.wrapPosition(span.position + 4);
        remaining = span.length;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // Since OR keeps a set sign bit, (offset | length) < 0 catches either value being
        // negative.
        if ((offset | length) < 0 || length > buffer.length - offset)
            throw new ArrayIndexOutOfBoundsException();
        if (remaining == 0)
            return -1;
        // Clamped so a read never passes the span: with remaining 10 and length 16, 10 bytes are
        // returned and the next call gives -1.
        if (length > remaining)
            length = remaining;
        this.archive.readWrapped(position, buffer, offset, length);
        position = archive.wrapPosition(position + length);
        remaining -= length;
        return length;
    }

    @Override
    public final int read() throws IOException {
        if (remaining == 0)
            return -1;
        // Single bytes are read straight from archive.raf after a seek, not through readWrapped.
        archive.raf.seek(position);
        int i = archive.raf.read();
        position = archive.wrapPosition(position + 1);
        --remaining;
        return i;
    }

    private int position;
    private int remaining;
}
