// Stand-in for TradPlus's SplashAdListener: splash load, fail, click, impression and close callbacks, all empty by default.
package com.tradplus.ads.open.splash;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public abstract class SplashAdListener {
    public void onAdLoaded(TPAdInfo adInfo) {}

    public void onAdFailed(TPAdError error) {}

    public void onAdClicked(TPAdInfo adInfo) {}

    public void onAdImpression(TPAdInfo adInfo) {}

    public void onAdClosed(TPAdInfo adInfo) {}
}
