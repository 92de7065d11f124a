// Stand-in for TradPlus's TPSplash splash ad: holds its unit id and listener; load answers on the main looper; no network.
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

public class TPSplash {
    public final String adUnitId;
    public final Context context;
    public SplashAdListener listener;

    public TPSplash(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(SplashAdListener listener) {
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
