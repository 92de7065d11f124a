// Stand-in for the maker's mediation SDK entry: keeps its init params and the scenes registered with it.
package lib.mediation.sdk;

import android.content.Context;

import java.util.HashMap;

import lib.mediation.sdk.scene.SceneAd;

public class AdSdk {
    public static final HashMap<String, SceneAd> scenes = new HashMap<>();
    public static boolean isInitialized;
    public static Context context;
    public static AdConfigParams params;

    public static void init(Context ctx, AdConfigParams configParams) {
        context = ctx;
        params = configParams;
        isInitialized = true;
    }
}
