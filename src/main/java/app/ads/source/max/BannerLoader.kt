/*
 * Loads an AppLovin MAX banner when the request's context is an Activity, reports the load outcome
 * to the result listener, and passes click, hide and display events to the config callback with
 * the banner view. The listener is attached before loadAd, so the load callbacks are already wired
 * when the request starts. Any other context fails at once with code -1 and no load.
 */
package app.ads.source.max

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy

class BannerLoader : AdLoadStrategy {

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        // MaxAdView is built from an Activity, so any other context is rejected here rather than
        // passed to the SDK.
        return if (act is Activity) {
            // A null ad unit id is passed on as an empty string and the load still goes ahead.
            val adUnitId = adSrcCfg.adUnitId ?: ""
            val amAdView = MaxAdView(adUnitId, act)
            amAdView.setListener(object : MaxAdViewAdListener {

                override fun onAdLoaded(ad: MaxAd) {
                    // The success list puts the view first and the ad second, [amAdView, ad], so
                    // the caller reads them by position.
                    val adResFlow = arrayListOf<Any?>(amAdView, ad)
                    listener.onSuccess(adResFlow)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    listener.onError(error.code, error.message)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                override fun onAdClicked(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onClicked(amAdView)
                }

                override fun onAdHidden(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onHidden(amAdView)
                }

                override fun onAdExpanded(ad: MaxAd) {

                }

                override fun onAdCollapsed(ad: MaxAd) {

                }

                override fun onAdDisplayed(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onDisplayed(amAdView)
                }

            })
            amAdView.loadAd()
        } else {
            listener.onError(-1, "Context must be activity")
        }
    }
}
