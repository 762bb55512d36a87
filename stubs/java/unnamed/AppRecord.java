// Stand-in for the measurement store's app record (Google Play services measurement): what is kept about one app,
// from its AppMetadata; EventLoggingTask rebuilds the metadata from it.
package unnamed;

public class AppRecord {
    public String appIdentifier;
    public String appVersion;
    public String appStore;
    public long sdkVersion;
    public String certificateHash;
    public boolean measurementEnabled;
}
