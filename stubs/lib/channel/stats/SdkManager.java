// Stand-in for the maker's stats SDK manager: holds the values the app gives it.
package lib.channel.stats;

import android.content.Context;

import java.util.HashSet;

public class SdkManager {
    public static boolean isInitialized;
    public static String processName;
    public static String appKey;
    public static Context context;
    public static String configKey;
    public static boolean isDebug;
    public static HashSet<Class<?>> activityClasses = new HashSet<>();
    private static final SdkManager sInstance = new SdkManager();
    public boolean enabled;

    public static SdkManager getInstance(Context context) {
        return sInstance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
