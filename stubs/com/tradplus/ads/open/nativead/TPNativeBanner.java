// Stand-in for TradPlus's TPNativeBanner native banner view: holds its unit id and listener; load answers on the main looper; no network.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.BannerAdListener;

public class TPNativeBanner extends FrameLayout {
    public final String adUnitId;
    public BannerAdListener listener;

    public TPNativeBanner(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdListener(BannerAdListener listener) {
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
