// Stand-in for AppLovin MAX's MaxInterstitialAd: holds its unit id and listener; load/show answer on the main looper; no network.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdImpl;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    public final String adUnitId;
    public final Activity activity;
    public MaxAdListener listener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AppLovinSdk.noFill) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(204, "No Fill"));
                return;
            }
            loadedAd = new MaxAdImpl(adUnitId);
            if (listener != null) listener.onAdLoaded(loadedAd);
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /** Shows the loaded ad (displayed, then hidden); afterwards it is no longer ready. */
    public void showAd() {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ad == null) {
                listener.onAdDisplayFailed(new MaxAdImpl(adUnitId), new MaxError(-24, "Ad not ready"));
                return;
            }
            // Unlike MAX, where onAdHidden comes only when the user closes the ad, this stub sends
            // hidden right after displayed in the same posted task, with no user step between
            // them.
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }
}
