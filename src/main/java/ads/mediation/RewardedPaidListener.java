/*
 * Reports each paid event of a rewarded ad to AdPaidEventReporter under the "Rewarded" label,
 * taking config and source from the parent callback's outer object and response info from the ad.
 */
package ads.mediation;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import tracking.revenue.AdPaidEventReporter;

public class RewardedPaidListener implements OnPaidEventListener {
    public final RewardedLoadCallback parent;
    public final RewardedAd rewardedAd;

    public RewardedPaidListener(RewardedLoadCallback parent, RewardedAd rewardedAd) {
        this.parent = parent;
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        AdPaidEventReporter.reportPaidEvent(parent.outer.adConfig, parent.outer.adSource, "Rewarded", adValue, rewardedAd.getResponseInfo());
    }
}
