package unnamed;

/**
 * A request a ContextByteLoader can load.
 */
public abstract class DataRequest {
}
