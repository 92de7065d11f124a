/*
 * Each call builds one TPInterstitial and sets its listener before calling loadAd, so the listener
 * is in place for the load's callbacks. Success hands the listener a new list [TPInterstitial,
 * TPAdInfo], the [ad object, ad info] order AdResultParser reads. A non-Activity context fails at
 * once, inside load, with code -1.
 */
package ads.mediation.loader.tradplus

import android.app.Activity
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy

/**
 * TradPlus interstitial strategy. The load outcome goes to listener; click, impression and close
 * events go to adConfig.callback.
 */
class TradPlusInterstitialLoader : AdLoadStrategy {

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        return if (act is Activity) {
            // A null unit id is passed on as "", so the SDK constructor never gets null.
            val adUnitId = adSrcCfg.adUnitId ?: ""
            val tpInterstitial = TPInterstitial(act, adUnitId)
            tpInterstitial.setAdListener(object : InterstitialAdListener {

                override fun onAdLoaded(adInfo: TPAdInfo) {
                    // Payload order: the TPInterstitial first, then the TPAdInfo.
                    val adResFlow = arrayListOf<Any?>(tpInterstitial, adInfo)
                    // The list order matters: AdResultParser takes index 0 as the ad and index 1
                    // as its info.
                    listener.onSuccess(adResFlow)
                }

                override fun onAdFailed(error: TPAdError) {
                    // The SDK's own code and message pass through unchanged; only the context
                    // check uses -1.
                    listener.onError(error.errorCode, error.errorMsg)
                }

                override fun onAdClicked(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onClicked(tpInterstitial)
                }

                override fun onAdImpression(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onDisplayed(tpInterstitial)
                }

                override fun onAdClosed(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onHidden(tpInterstitial)
                }

            })
            // load returns at once; the outcome arrives later through the listener set above.
            tpInterstitial.loadAd()
        } else {
            listener.onError(-1, "Context must be activity")
        }
    }
}
