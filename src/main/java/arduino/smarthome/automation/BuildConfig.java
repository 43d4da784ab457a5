package arduino.smarthome.automation;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
