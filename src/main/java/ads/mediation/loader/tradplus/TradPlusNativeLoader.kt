/*
 * Each call loads one TradPlus native ad; success replaces the cached ad for that unit id,
 * destroying the one it replaces, then hands the listener [TPNative, TPAdInfo]. Click, impression
 * and close events go to adConfig.callback with the TPNative, and a context that is not an
 * Activity fails at once with -1.
 */
package ads.mediation.loader.tradplus

import android.app.Activity
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.nativead.NativeAdListener
import com.tradplus.ads.open.nativead.TPNative
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy
import java.util.HashMap

class TradPlusNativeLoader : AdLoadStrategy {

    companion object {
        /**
         * Shared by every instance and keyed by ad unit id. It holds the latest loaded native ad
         * for each unit.
         */
        val adCache = HashMap<String, TPNative>()
    }

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        return if (act is Activity) {
            // A null unit id becomes "", so all such loads share one cache key.
            val adUnitId = adSrcCfg.adUnitId ?: ""
            val tpNative = TPNative(act, adUnitId)
            tpNative.setAdListener(object : NativeAdListener() {

                override fun onAdLoaded(adInfo: TPAdInfo) {
                    // With two loads for one unit, the second to finish destroys the first's
                    // TPNative, so only the newest stays live; the identity check keeps a repeated
                    // callback from destroying the ad it just stored.
                    adCache[adUnitId]?.let {
                        if (it !== tpNative) it.onDestroy()
                    }
                    adCache[adUnitId] = tpNative
                    val adResFlow = arrayListOf<Any?>(tpNative, adInfo)
                    listener.onSuccess(adResFlow)
                }

                // A failed load leaves the cache as it was, so the previous ad for this unit stays
                // cached.
                override fun onAdFailed(error: TPAdError) {
                    listener.onError(error.errorCode, error.errorMsg)
                }

                override fun onAdClicked(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onClicked(tpNative)
                }

                override fun onAdImpression(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onDisplayed(tpNative)
                }

                override fun onAdClosed(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onHidden(tpNative)
                }
            })
            tpNative.loadAd()
        } else {
            listener.onError(-1, "Context must be activity")
        }
    }
}
