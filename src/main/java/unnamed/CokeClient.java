package unnamed;

/**
 * The settings the config loader reads: the loader class for refresh checks, the registration
 * flag sent with each config request, whether an email may be shared, and the device info.
 */
public final class CokeClient {
    private static final CokeClient instance = new CokeClient();

    public Class<? extends ContextByteLoader> loaderClass;
    public boolean register;
    public boolean shareEmail;
    private final DeviceInfo deviceInfo = new DeviceInfo();

    private CokeClient() {
    }

    public static CokeClient getInstance() {
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
