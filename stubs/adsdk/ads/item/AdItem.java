// Stand-in for the maker's loaded ad item: loads through the network stand-in its type names and reports
// ready, failed and closed to its request's callback on the main looper.
package adsdk.ads.item;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import adsdk.AdCallback;
import adsdk.ads.AdRegistry;
import adsdk.ads.AdRequest;
import adsdk.video.RewardVideoManager;

public class AdItem {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final AdRequest request;
    public int type;
    public Object ad;
    public boolean isLoaded;
    public int shownCount;
    private boolean loading;

    public AdItem(AdRequest request) {
        this.request = request;
    }

    public void post(Runnable r) {
        HANDLER.post(r);
    }

    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        type = AdRegistry.itemType;
        post(this::startLoad);
    }

    private void startLoad() {
        String unitId = "unit-" + request.adId;
        if (type == 102) {
            MaxInterstitialAd maxAd = new MaxInterstitialAd(unitId, request.activity.get());
            ad = new MaxAdItem(unitId, maxAd);
            maxAd.setListener(new MaxAdListener() {
                public void onAdLoaded(MaxAd a) { opened(); }
                public void onAdLoadFailed(String id, MaxError e) { failed(); }
                public void onAdDisplayFailed(MaxAd a, MaxError e) { }
                public void onAdClicked(MaxAd a) { }
                public void onAdHidden(MaxAd a) { closed(); }
                public void onAdDisplayed(MaxAd a) { }
            });
            maxAd.loadAd();
        } else if (type == 150) {
            ad = new IronSourceAdItem(unitId);
            IronSource.setInterstitialListener(new InterstitialListener() {
                public void onInterstitialAdReady() { opened(); }
                public void onInterstitialAdLoadFailed(IronSourceError e) { failed(); }
                public void onInterstitialAdOpened() { }
                public void onInterstitialAdClosed() { closed(); }
            });
            IronSource.loadInterstitial();
        } else if (type == 41) {
            AppOpenAd appOpenAd = new AppOpenAd(unitId);
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() { closed(); }
            });
            ad = appOpenAd;
            opened();
        } else if (type == 185) {
            RewardVideoManager.Holder.instance.load(this);
            opened();
        } else {
            opened();
        }
    }

    public void opened() {
        loading = false;
        isLoaded = true;
        AdCallback callback = request.callback.get();
        if (callback != null) {
            callback.onAdOpened();
        }
    }

    private void failed() {
        loading = false;
        AdCallback callback = request.callback.get();
        if (callback != null) {
            callback.onAdFailed();
        }
    }

    public void closed() {
        isLoaded = false;
        AdCallback callback = request.callback.get();
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public void markShown() {
        shownCount++;
        isLoaded = false;
    }

    public void release() {
        loading = false;
        isLoaded = false;
    }

    public Activity activity() {
        return request.activity.get();
    }
}
