/*
 * Loads an AppLovin MAX interstitial when the request's context is an Activity and sends the load
 * outcome to the result listener. Click, hide and display events go to the config callback, each
 * with the same interstitial object. Callbacks are registered before loadAd starts the request,
 * and other contexts fail with code -1 without loading.
 */
package app.ads.source.max

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy

class InterstitialLoader : AdLoadStrategy {

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        return if (act is Activity) {
            val adUnitId = adSrcCfg.adUnitId ?: ""
            val interstitialAd = MaxInterstitialAd(adUnitId, act)
            interstitialAd.setListener(object : MaxAdListener {

                override fun onAdLoaded(ad: MaxAd) {
                    // The result list holds the MaxInterstitialAd first and then the loaded MaxAd,
                    // so the caller gets the object that later events also carry.
                    val adResFlow = arrayListOf<Any?>(interstitialAd, ad)
                    listener.onSuccess(adResFlow)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    listener.onError(error.code, error.message)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                override fun onAdClicked(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onClicked(interstitialAd)
                }

                override fun onAdHidden(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onHidden(interstitialAd)
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onDisplayed(interstitialAd)
                }

            })
            interstitialAd.loadAd()
        } else {
            // This failure is reported synchronously, inside load, unlike the SDK callbacks above.
            listener.onError(-1, "Context must be activity")
        }
    }
}
