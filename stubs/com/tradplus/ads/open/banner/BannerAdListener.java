// Stand-in for TradPlus's BannerAdListener: banner (and native banner) load, fail, click, impression and close callbacks, all empty by default.
package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public abstract class BannerAdListener {
    public void onAdLoaded(TPAdInfo adInfo) {}

    public void onAdFailed(TPAdError error) {}

    public void onAdClicked(TPAdInfo adInfo) {}

    public void onAdImpression(TPAdInfo adInfo) {}

    public void onAdClosed(TPAdInfo adInfo) {}
}
