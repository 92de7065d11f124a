/*
 * Holds process-wide startup state and reacts to buy-channel updates. onBuyChannelUpdate reads the
 * stored channel bean. On the first non-organic result it records event 728 and loads the ad
 * config with FirstRunCallback. It then always passes the channel, user id and version-change flag
 * to AdSdkApi, and copies the channel and campaign into the shared k.h.a.c_2 config.
 */
package app.startup

import android.annotation.SuppressLint
import com.rallemex.flip.win.GameApplication
import com.cs.bd.ad.AdSdkApi
import com.cs.bd.buychannel.BuyChannelApi
import app.ads2.AdConfigLoader
import app.ads2.AdPrefs
import app.ads2.VersionUtil
import k.g.a.b.m.c_2

@SuppressLint("StaticFieldLeak")
object StartupInit {

    val appContext = GameApplication.getAppContext()

    /**
     * Reading this before the application field is set throws through `!!`.
     */
    val application = GameApplication.application!!

    var isInitialized = false

    private var adShowCount = 0

    /**
     * Goes from 0 to 1 once, so the 728 event and config load run at most once per process.
     */
    private var buyChannelReported = 0

    fun init(){
    }

    fun onBuyChannelUpdate(buyChannel: String?) {
        "onBuyChannelUpdate buyChannel:$buyChannel".logd()

        // Channel values come from this stored bean; the buyChannel argument is only logged.
        val bean = BuyChannelApi.getBuyChannelBean(appContext)
        val channel = bean.utmSource
        val sub = bean.campaign

        if (!bean.buyChannel.equals("organic")) {
            if (0 == buyChannelReported) {
                buyChannelReported++

                AdPrefs.settings.get().saveEventData(728, "")
                AdConfigLoader.instance.loadAdConfig(FirstRunCallback)
            }
        }

        val param = c_2(
            channel,
            AdPrefs.settings.getUserId(),
            VersionUtil.hasVersionChanged(appContext)
        )
        // A null campaign becomes the text "null" through the string template.
        param.d = "$sub"
        AdSdkApi.setClientParams(appContext, param)

        // 同步买量渠道信息
        val config = k.h.a.c_2.b
        // Skipped unless the shared config exists and the c_2.d flag is set.
        if (config != null && k.h.a.c_2.d) {
            config.f = channel
            config.g = sub
            k.h.a.f.a_2.d(k.h.a.c_2.c).i()
        }
    }

    /** 买量SDK上传19协议时的回调 */
    fun handleProtocol19() {
        "handleProtocol19".logd()
    }

    /** 配置加载回调: 首次返回 true 时计数 */
    private object FirstRunCallback : Function1<Boolean, Unit> {
        /**
         * adShowCount goes from 0 to 1 on the first true result, and later calls leave it at 1.
         */
        override fun invoke(importantConfigSent: Boolean) {
            if (importantConfigSent && adShowCount == 0) {
                adShowCount++
            }
        }
    }
}
