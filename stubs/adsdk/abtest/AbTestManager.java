// Stand-in for the maker's AB-test store: values a run puts in, by module id and key.
package adsdk.abtest;

import android.content.Context;

import java.util.HashMap;

public class AbTestManager {
    private static final AbTestManager sInstance = new AbTestManager();
    /** Keyed by moduleId + ":" + key. */
    public final HashMap<String, Integer> values = new HashMap<>();

    public static AbTestManager getInstance(Context context) {
        return sInstance;
    }

    public int getValue(int moduleId, String key, int defaultValue) {
        Integer value = values.get(moduleId + ":" + key);
        return value != null ? value : defaultValue;
    }
}
