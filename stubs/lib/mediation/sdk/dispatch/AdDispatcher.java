// Stand-in for the maker's config dispatcher: keeps listeners by module id + separator + key.
package lib.mediation.sdk.dispatch;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class AdDispatcher {
    public static final String keySeparator = "#";
    private static final AdDispatcher sInstance = new AdDispatcher();
    public final HashMap<String, ArrayList<Listener>> listeners = new HashMap<>();

    public interface Listener {
    }

    public static AdDispatcher getInstance(Context context) {
        return sInstance;
    }

    public void register(int moduleId, String key, Listener listener) {
        String k = moduleId + keySeparator + key;
        if (!listeners.containsKey(k)) {
            listeners.put(k, new ArrayList<>());
        }
        listeners.get(k).add(listener);
    }
}
