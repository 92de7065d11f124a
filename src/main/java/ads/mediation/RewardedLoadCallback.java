package ads.mediation;

import ads.mediation.loader.AdLoadRequest;

/**
 * Holds the request whose config and source RewardedPaidListener reports with.
 */
public class RewardedLoadCallback {
    public final AdLoadRequest outer;

    public RewardedLoadCallback(AdLoadRequest outer) {
        this.outer = outer;
    }
}
