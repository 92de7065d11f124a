/*
 * Loads one TradPlus splash ad for a request and routes its events. The loaded or failed outcome
 * reaches the AdLoadResultListener when the SDK reports it. Click, impression and close events go
 * to the request config's AdEventCallback, with the TPSplash as the argument. A context that is
 * not an Activity ends the load at once with code -1, and no SDK object is created.
 */
package ads.mediation.loader.tradplus

import android.app.Activity
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.splash.SplashAdListener
import com.tradplus.ads.open.splash.TPSplash
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy

/**
 * TradPlus strategy for online ad types 6 and 10: loads a splash ad.
 */
class TradPlusDefaultLoader : AdLoadStrategy {

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        // The Activity check must come before the TPSplash is built, because the smart cast is
        // what lets act be passed to its constructor.
        return if (act is Activity) {
            // A null adUnitId is replaced with "", so the constructor never receives null.
            val adUnitId = adSrcCfg.adUnitId ?: ""
            val tpSplash = TPSplash(act, adUnitId)
            tpSplash.setAdListener(object : SplashAdListener() {

                override fun onAdLoaded(adInfo: TPAdInfo) {
                    // Payload order: the TPSplash first, then the TPAdInfo.
                    val adResFlow = arrayListOf<Any?>(tpSplash, adInfo)
                    listener.onSuccess(adResFlow)
                }

                override fun onAdFailed(error: TPAdError) {
                    listener.onError(error.errorCode, error.errorMsg)
                }

                override fun onAdClicked(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onClicked(tpSplash)
                }

                override fun onAdImpression(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onDisplayed(tpSplash)
                }

                override fun onAdClosed(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onHidden(tpSplash)
                }

            })
            tpSplash.loadAd()
        } else {
            listener.onError(-1, "Context must be activity")
        }
    }
}
