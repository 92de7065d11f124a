// Stand-in for TradPlus's TPInterstitial interstitial: holds its unit id and listener; load answers on the main looper; no network.
package com.tradplus.ads.open.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

/**
 * Unlike TradPlus, load success depends only on the shared TradPlusSdk.noFill switch, not on a
 * fetched ad.
 */
public class TPInterstitial {
    public final String adUnitId;
    public final Context context;
    public InterstitialAdListener listener;

    public TPInterstitial(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TradPlusSdk.noFill) listener.onAdFailed(new TPAdError(204, "No Fill"));
            else listener.onAdLoaded(new TPAdInfo(adUnitId));
        });
    }
}
