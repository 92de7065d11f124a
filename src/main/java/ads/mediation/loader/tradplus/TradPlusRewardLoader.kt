/*
 * Loads one TradPlus rewarded ad and splits its events between two receivers. The load outcome
 * goes to the AdLoadResultListener, either as [TPReward, TPAdInfo] or as the SDK's error code and
 * message. Every later event goes to adConfig.callback, with the TPReward as its argument. All
 * listeners are wired before loadAd runs. A context that is not an Activity fails at once with
 * code -1.
 */
package ads.mediation.loader.tradplus

import android.app.Activity
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.reward.RewardAdListener
import com.tradplus.ads.open.reward.TPReward
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy

/**
 * TradPlus rewarded strategy. Besides click, impression and close, it forwards reward and video
 * start and end events to adConfig.callback.
 */
class TradPlusRewardLoader : AdLoadStrategy {

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        return if (act is Activity) {
            val adUnitId = adSrcCfg.adUnitId ?: ""
            val tpReward = TPReward(act, adUnitId)
            // adConfig.callback is read at the moment each event fires, not when the listener is
            // created. It must therefore be set before the ad is shown; a null callback at that
            // point would throw.
            tpReward.setAdListener(object : RewardAdListener {

                override fun onAdLoaded(adInfo: TPAdInfo) {
                    // Payload order: the TPReward first, then the TPAdInfo.
                    val adResFlow = arrayListOf<Any?>(tpReward, adInfo)
                    listener.onSuccess(adResFlow)
                }

                override fun onAdFailed(error: TPAdError) {
                    listener.onError(error.errorCode, error.errorMsg)
                }

                override fun onAdClicked(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onClicked(tpReward)
                }

                override fun onAdImpression(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onDisplayed(tpReward)
                }

                override fun onAdClosed(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onHidden(tpReward)
                }

                override fun onAdReward(adInfo: TPAdInfo) {
                    // The callback receives only tpReward, not the TPAdInfo.
                    adSrcCfg.adConfig.callback.onRewarded(tpReward)
                }

                // Video start and end are forwarded independently of onAdReward. A reward reaches
                // the callback only when the SDK calls onAdReward, never merely because the video
                // ended.
                override fun onAdVideoStart(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onRewardedVideoStarted(tpReward)
                }

                override fun onAdVideoEnd(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onRewardedVideoCompleted(tpReward)
                }

            })
            tpReward.loadAd()
        } else {
            listener.onError(-1, "Context must be activity")
        }
    }
}
