package unnamed;

/**
 * This class is an abstraction of a span of bytes on a file.
 * A Span is described by a starting position and a length.
 */
final class Span {

    final int position;
    final int length;

    /**
     * No checks are made; a negative position or length is stored as given.
     */
    Span(int position, int length) {
        this.position = position;
        this.length = length;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "[position = " + position + ", length = " + length + "]";
    }

    /** The empty Span. */
    static final Span EMPTY = new Span (0, 0);
}
