/*
 * Loads one TradPlus native banner for a request. It builds a TPNativeBanner, attaches a
 * BannerAdListener and then starts the load. A successful load hands [view, TPAdInfo] to the
 * AdLoadResultListener, and a failure passes on the SDK's code and message. User events reach
 * adConfig.callback with the view itself as the argument. A non-Activity context fails with code
 * -1 and creates no SDK object.
 */
package ads.mediation.loader.tradplus

import android.app.Activity
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.banner.BannerAdListener
import com.tradplus.ads.open.nativead.TPNativeBanner
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy

/**
 * TradPlus strategy for online ad type 11: loads a native banner view.
 */
class TradPlusFallbackLoader : AdLoadStrategy {

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        return if (act is Activity) {
            val adUnitId = adSrcCfg.adUnitId ?: ""
            val tpNativeBanner = TPNativeBanner(act, adUnitId)
            // The native banner uses the same BannerAdListener type as the plain banner loader, so
            // both handle the same five events in the same way.
            tpNativeBanner.setAdListener(object : BannerAdListener() {

                override fun onAdLoaded(adInfo: TPAdInfo) {
                    // Payload order: the native banner view first, then the TPAdInfo.
                    val adResFlow = arrayListOf<Any?>(tpNativeBanner, adInfo)
                    listener.onSuccess(adResFlow)
                }

                override fun onAdFailed(error: TPAdError) {
                    listener.onError(error.errorCode, error.errorMsg)
                }

                override fun onAdClicked(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onClicked(tpNativeBanner)
                }

                override fun onAdImpression(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onDisplayed(tpNativeBanner)
                }

                override fun onAdClosed(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onHidden(tpNativeBanner)
                }

            })
            // The load starts only after setAdListener, so no outcome can arrive before the
            // listener is in place.
            tpNativeBanner.loadAd()
        } else {
            listener.onError(-1, "Context must be activity")
        }
    }
}
