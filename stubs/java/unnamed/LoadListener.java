// Stand-in for the listener type of the library FileLoader comes from; the code names it only as a type and calls no member.
package unnamed;

public interface LoadListener<T> {
}
