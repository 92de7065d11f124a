// Stand-in for the maker's app-open config loader: start() hands its config to the callback on the main looper.
package lib.mediation.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

import adsdk.AdConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InterstitialLoader {
    private static final InterstitialLoader sInstance = new InterstitialLoader();
    public Function1<AdConfig, Unit> callback;
    public final AdConfig config = new AdConfig();

    public static InterstitialLoader getInstance() {
        return sInstance;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.invoke(config);
            }
        });
    }
}
