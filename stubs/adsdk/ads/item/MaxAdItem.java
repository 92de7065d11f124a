// Stand-in for the maker's MAX ad item: the unit id and its MAX interstitial.
package adsdk.ads.item;

import com.applovin.mediation.ads.MaxInterstitialAd;

public class MaxAdItem {
    public final String adUnitId;
    public final MaxInterstitialAd maxAd;

    public MaxAdItem(String adUnitId, MaxInterstitialAd maxAd) {
        this.adUnitId = adUnitId;
        this.maxAd = maxAd;
    }
}
