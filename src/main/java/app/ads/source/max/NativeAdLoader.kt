/*
 * Loads an AppLovin MAX native ad for an Activity context and reports the rendered view and the ad
 * to the result listener. A cache shared across the process keeps the latest ad for each ad unit
 * id. Each new load for the same unit destroys the previous ad before storing the new one. Clicks
 * are forwarded to the config callback with the view captured when the ad loaded.
 */
package app.ads.source.max

import android.app.Activity
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy
import java.util.HashMap

class NativeAdLoader : AdLoadStrategy {

    companion object {
        /**
         * The companion object makes this map shared by every NativeAdLoader instance; it holds at
         * most one ad per ad unit id.
         */
        val adCache = HashMap<String, MaxAd>()
    }

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        return if (act is Activity) {
            val adUnitId = adSrcCfg.adUnitId ?: ""
            val amNativeAdLoader = MaxNativeAdLoader(adUnitId, act)
            // This stays null if the SDK delivers no view, and clicks then forward null.
            var nativeAdView: View? = null
            amNativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {

                override fun onNativeAdLoaded(element: MaxNativeAdView?, ad: MaxAd?) {
                    adCache[adUnitId]?.let {
                        amNativeAdLoader.destroy(it)
                    }
                    ad?.let { adCache[adUnitId] = it }
                    element?.let { nativeAdView = it }
                    val adResFlow = arrayListOf<Any?>(element, ad)
                    listener.onSuccess(adResFlow)
                }

                override fun onNativeAdLoadFailed(failedUnitId: String?, error: MaxError?) {
                    // A null error is reported as code -1 with a generic message.
                    listener.onError(error?.code ?: -1, error?.message ?: "unknown error.")
                }

                override fun onNativeAdClicked(ad: MaxAd) {
                    adSrcCfg.adConfig.callback.onClicked(nativeAdView)
                }
            })
            amNativeAdLoader.loadAd()
        } else {
            listener.onError(-1, "Context must be activity")
        }
    }
}
