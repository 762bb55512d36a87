/*
 * Immutable name and count pair, used as values of CokeConfig endpoints.
 */
package unnamed;

public final class NamedCount {

    public final String name;
    public final int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
