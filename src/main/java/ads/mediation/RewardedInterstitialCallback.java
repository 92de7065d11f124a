package ads.mediation;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

/**
 * Forwards the full screen events of a rewarded interstitial ad to the listener of its load callback.
 */
public class RewardedInterstitialCallback extends FullScreenContentCallback {

  /**
   * Events go to listener.callback, which must be non-null by the time the ad fires them.
   */
  public final RewardedInterstitialLoadCallback listener;
  public final RewardedInterstitialAd rewardedInterstitialAd;

  public RewardedInterstitialCallback(RewardedInterstitialLoadCallback listener, RewardedInterstitialAd rewardedInterstitialAd){
    this.listener = listener;
    this.rewardedInterstitialAd = rewardedInterstitialAd;
  }

  /**
   * Only click, dismiss and show are overridden, so other full screen events are not forwarded.
   */
  @Override
  public void onAdClicked() {
    // Called when user clicked the ad
    this.listener.callback.onClicked(rewardedInterstitialAd);
  }

  @Override
  public void onAdDismissedFullScreenContent() {
    // Called when the ad has been dismissed
    this.listener.callback.onHidden(rewardedInterstitialAd);
  }

  @Override
  public void onAdShowedFullScreenContent() {
    // Called when the ad is shown
    this.listener.callback.onDisplayed(rewardedInterstitialAd);
  }
}
