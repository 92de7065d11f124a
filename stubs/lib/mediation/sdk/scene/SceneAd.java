// Stand-in for the maker's interstitial scene: holds its ids, activity, callback and config; applying the
// config hands it to adListener on the main looper, and requests go through the ad registry.
package lib.mediation.sdk.scene;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;

import adsdk.AdCallback;
import adsdk.AdConfig;
import adsdk.ads.AdRegistry;
import adsdk.ads.AdRequest;
import adsdk.ads.item.AdItem;
import adsdk.ads.item.MaxAdItem;
import adsdk.dialog.AdDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lib.mediation.sdk.AdSdk;
import lib.mediation.sdk.dispatch.AdDispatcher;

public class SceneAd implements AdDispatcher.Listener {
    public boolean isInitialized;
    public int moduleId;
    public int sceneId;
    public Context context;
    public AdConfig config;
    public Function1<AdConfig, Unit> adListener;
    public boolean isEnabled = true;
    public Activity activity;
    public AdCallback callback;
    public AdDialog dialog;
    public String reloadedUnitId;

    /** The scene's own defaults: its id is its module id. */
    public void loadLocalConfig() {
        sceneId = moduleId;
        config = new AdConfig();
    }

    public void applySceneConfig() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.invoke(config);
            }
        });
    }

    public void startLoad() {
        if (AdRegistry.getInstance().getAdRequest(getAdId()) == null) {
            initAdRequest();
        }
        AdRegistry.getInstance().requestAd(getAdId());
    }

    public int getAdId() {
        return sceneId;
    }

    public boolean isReady() {
        return AdSdk.isInitialized;
    }

    public MaxInterstitialAd getMaxAd() {
        AdItem item = AdRegistry.getInstance().getAdItem(getAdId());
        return item != null && item.ad instanceof MaxAdItem ? ((MaxAdItem) item.ad).maxAd : null;
    }

    public void initAdRequest() {
        AdRegistry.getInstance().addRequest(new AdRequest(getAdId(), () -> activity, () -> callback));
    }

    public void loadAdUnit(String adUnitId) {
        reloadedUnitId = adUnitId;
    }
}
