// Stand-in for the block-transform interface of the library the bit-sliced transforms in unnamed/ come from: one block in,
// one block out. The two implementations override different names, so both are default methods that do nothing.
package unnamed;

public interface BlockTransform {

    default void apply(byte[] src, byte[] dest) {
    }

    default void processBlock(byte[] src, byte[] dest) {
    }
}
