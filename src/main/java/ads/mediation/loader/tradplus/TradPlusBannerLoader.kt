package ads.mediation.loader.tradplus

import android.app.Activity
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.banner.BannerAdListener
import com.tradplus.ads.open.banner.TPBanner
import ads.mediation.loader.AdLoadRequest
import ads.mediation.loader.AdLoadResultListener
import ads.mediation.loader.AdLoadStrategy

/**
 * TradPlus banner strategy. A non-Activity context is rejected through listener.onError with code
 * -1, before any SDK object is created.
 */
class TradPlusBannerLoader : AdLoadStrategy {

    override fun load(adSrcCfg: AdLoadRequest, listener: AdLoadResultListener) {
        val act = adSrcCfg.adConfig.context
        return if (act is Activity) {
            val adUnitId = adSrcCfg.adUnitId ?: ""
            val tpBanner = TPBanner(act, adUnitId)
            tpBanner.setAdListener(object : BannerAdListener() {

                override fun onAdLoaded(adInfo: TPAdInfo) {
                    // Payload order: the banner view first, then the TPAdInfo.
                    val adResFlow = arrayListOf<Any?>(tpBanner, adInfo)
                    listener.onSuccess(adResFlow)
                }

                override fun onAdFailed(error: TPAdError) {
                    listener.onError(error.errorCode, error.errorMsg)
                }

                override fun onAdClicked(adInfo: TPAdInfo) {
                    // Click, impression and close callbacks receive the view, not the TPAdInfo.
                    adSrcCfg.adConfig.callback.onClicked(tpBanner)
                }

                override fun onAdImpression(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onDisplayed(tpBanner)
                }

                override fun onAdClosed(adInfo: TPAdInfo) {
                    adSrcCfg.adConfig.callback.onHidden(tpBanner)
                }

            })
            tpBanner.loadAd()
        } else {
            listener.onError(-1, "Context must be activity")
        }
    }
}
