package sdk.debug.log;

/**
 * Switch for the ad debug logs. Off until setEnabled(true).
 */
public class AdDebugLogger {
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AdDebugLogger.enabled = enabled;
    }
}
