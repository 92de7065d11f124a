// Stand-in for TradPlus's TPNative native ad: holds its unit id and listener; load answers on the main looper; onDestroy only marks it destroyed.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

public class TPNative {
    public final String adUnitId;
    public final Context context;
    public NativeAdListener listener;
    public boolean destroyed;

    public TPNative(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TradPlusSdk.noFill) listener.onAdFailed(new TPAdError(204, "No Fill"));
            else listener.onAdLoaded(new TPAdInfo(adUnitId));
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
