// Stand-in for AppLovin MAX's MaxNativeAdLoader: holds its unit id and listener; load answers on the main looper; records destroyed ads.
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdImpl;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;

public class MaxNativeAdLoader {
    public final String adUnitId;
    public final Activity activity;
    public MaxNativeAdListener listener;
    /** Ads passed to destroy, in order. */
    public final List<MaxAd> destroyed = new ArrayList<>();

    public MaxNativeAdLoader(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (AppLovinSdk.noFill) listener.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
            else listener.onNativeAdLoaded(new MaxNativeAdView(activity), new MaxAdImpl(adUnitId));
        });
    }

    public void destroy(MaxAd ad) {
        destroyed.add(ad);
    }
}
