// Stand-in for Google Mobile Ads' RewardedInterstitialAd: a loaded rewarded-interstitial ad holding its unit id and response info.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.ResponseInfo;

public class RewardedInterstitialAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;

    public RewardedInterstitialAd(String adUnitId, ResponseInfo responseInfo) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
    }

    public String getAdUnitId() { return adUnitId; }

    public ResponseInfo getResponseInfo() { return responseInfo; }
}
