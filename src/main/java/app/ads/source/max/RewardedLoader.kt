/*
 * Loads an AppLovin MAX rewarded ad for an Activity context and reports load success or failure to
 * the result listener. Display, click, hide, reward, video start and video completion events go to
 * the config callback, each carrying the rewarded ad object. The listener is set before loadAd
 * starts the request. Other contexts fail with code -1.
 */
package app.ads.source.max

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy

class RewardedLoader : AdLoadStrategy {

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        return if (act is Activity) {
            val adUnitId = adSrcCfg.adUnitId ?: ""
            // The ad is obtained through the SDK's getInstance factory for this ad unit instead of
            // being constructed, unlike the other loaders.
            val rewardedAd = MaxRewardedAd.getInstance(adUnitId, act)
            rewardedAd.setListener(object : MaxRewardedAdListener {

                override fun onAdLoaded(ad: MaxAd) {
                    // The success list order is [rewardedAd, ad], the same as in the other MAX
                    // loaders.
                    val adResFlow = arrayListOf<Any?>(rewardedAd, ad)
                    listener.onSuccess(adResFlow)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    listener.onError(error.code, error.message)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                override fun onAdClicked(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onClicked(rewardedAd)
                }

                override fun onAdHidden(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onHidden(rewardedAd)
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onDisplayed(rewardedAd)
                }

                override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                    // Only the rewarded ad object is forwarded; the MaxReward argument, including
                    // its amount and label, is not passed on.
                    adSrcCfg.adConfig.callback.onRewarded(rewardedAd)
                }

                override fun onRewardedVideoStarted(ad: MaxAd?) {
                    adSrcCfg.adConfig.callback.onRewardedVideoStarted(rewardedAd)
                }

                override fun onRewardedVideoCompleted(ad: MaxAd?) {
                    adSrcCfg.adConfig.callback.onRewardedVideoCompleted(rewardedAd)
                }

            })
            rewardedAd.loadAd()
        } else {
            listener.onError(-1, "Context must be activity")
        }
    }
}
