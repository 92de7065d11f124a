package ads.mediation;

import ads.config.AdRequestConfig;

/**
 * Holds the callback RewardedInterstitialCallback forwards the ad's events to.
 */
public class RewardedInterstitialLoadCallback {
    public final AdRequestConfig.AdEventCallback callback;

    public RewardedInterstitialLoadCallback(AdRequestConfig.AdEventCallback callback) {
        this.callback = callback;
    }
}
