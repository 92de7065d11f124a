/*
 * Builds an ad configuration request from the app context, the buy-channel bean and stored
 * preferences, and sends it with an AdConfigCallback. A successful response is parsed into the
 * companion's shared arrays and saved preferences, Unity is notified, the ids are reported, and
 * then the caller's callback gets true. A failure response reports the arrays as they stand and
 * passes false. The companion arrays are index-aligned with productIds, and every instance reads
 * and writes them.
 */
package app.ads2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.text.TextUtils
import app.ads2.AdPrefs.Companion.settings
import com.rallemex.flip.win.GameApplication
import com.rallemex.flip.win.R
import com.rallemex.flip.win.unityevent.UnityEventHandler
import com.cs.bd.ad.AdSdkApi
import com.cs.bd.buychannel.BuyChannelApi
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Calendar

class AdConfigLoader {
    /**
     * The callback gets true after a parsed response and false on a failure response. It is not
     * invoked when the response lacks a "datas" object or when sending the request throws.
     */
    fun loadAdConfig(callback: ((Boolean) -> Unit)?) {
        val sdcardPath: File = Environment.getExternalStorageDirectory()
        val ABTestServerPath = sdcardPath.absolutePath + "/advertising_sdk/abtestserver.txt"
        try {
            val ABTestServerFile = File(ABTestServerPath)
            if (ABTestServerFile.exists()) {}
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        val ctx: Context = GameApplication.getAppContext()
        val buyChannelBean = BuyChannelApi.getBuyChannelBean(ctx)
        val builder = k.f.a.a_2.b()
        builder.c(*productIds)
        builder.b = ctx.getString(R.string.cfg_commerce_cid).toInt()
        builder.c = ctx.getString(R.string.fungame_105function_id).toInt()
        val packageName = ctx.packageName
        var versionCode = 0
        try {
            // If the package lookup fails, versionCode stays 0 and 0 is sent.
            versionCode = ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        }
        builder.d = versionCode
        builder.e = k.b.a.g.a_2.c(ctx)
        val channel = buyChannelBean.utmSource
        if (!TextUtils.isEmpty(channel)) {
            // The trim removes leading and trailing characters at or below a space, so " gp\n"
            // becomes "gp". A null or empty channel sends "".
            builder.f = channel.trim { it <= ' ' }
        } else {
            builder.f = ""
        }
        builder.k = k.a.b.a.a_2.f(buyChannelBean.campaign, "")
        builder.b(k.f.a.a_2.b.a_3.MAIN_PACKAGE)
        var result = 0
        // The day count comes from calculateCDays and the stored first start time. If that call
        // throws, the catch block below works out the count itself.
        result = try {
            AdSdkApi.calculateCDays(ctx, settings.getFirstStartAppTime())
        } catch (e: Exception) {
            val firstUseTime: Long = settings.getFirstStartAppTime()
            // A stored 0 means no first start was ever recorded, so the current time is saved, and
            // the count becomes 0 + 1 = 1.
            if (firstUseTime == 0L) {
                var firstStartAppTime by AdPrefs.firstStartAppTime
                firstStartAppTime = System.currentTimeMillis()
                result = 0
            } else {
                // Both times are cut to local midnight, so only calendar days count. First start
                // at 23:00 on day 1 and now at 01:00 on day 2 give one day, which is sent as 2. A
                // negative offset is clamped to 0.
                val firstTime = Calendar.getInstance()
                firstTime.setTimeInMillis(firstUseTime)
                firstTime[Calendar.HOUR_OF_DAY] = 0
                firstTime[Calendar.MINUTE] = 0
                firstTime[Calendar.SECOND] = 0
                firstTime[Calendar.MILLISECOND] = 0
                val lastTime = Calendar.getInstance()
                lastTime.setTimeInMillis(System.currentTimeMillis())
                lastTime[Calendar.HOUR_OF_DAY] = 0
                lastTime[Calendar.MINUTE] = 0
                lastTime[Calendar.SECOND] = 0
                lastTime[Calendar.MILLISECOND] = 0
                val timeOffset = lastTime.getTime().getTime() - firstTime.getTime().getTime()
                result = (timeOffset / (1000 * 60 * 60 * 24)).toInt()
                result = if (result > 0) result else 0
            }
            result + 1
        }
        builder.h = result
        builder.i =
            if (VersionUtil.hasVersionChanged(ctx)) 1 else 2
        k.b.a.g.a_2.d(ctx)
        builder.l = true
        val request = builder.a(ctx)
        try {
            request.b(
                "", "",
                AdConfigCallback(ctx, callback))
        } catch (e: k.f.a.c.a_2) {
        }
    }

    class AdConfigCallback(
        private val ctx: Context,
        private val callback: ((Boolean) -> Unit)?
    ) : k.f.a.a_2.c_2 {

        /**
         * On failure, the arrays are reported as they stand, so they still hold -1 if no response
         * has succeeded yet, and the caller gets false.
         */
        override fun a(message: String, code: Int) {
            k.f.a.a_2.a(ctx, ctx.getString(R.string.fungame_105function_id).toInt(),
                productIds, abTestIds, filterIds
            )
            callback?.invoke(false)
        }

        override fun onResponse(json: String) {
            try {
                // Malformed JSON or a missing "datas" object returns early, with no Unity
                // notification and no callback.
                configData = JSONObject(json).getJSONObject("datas")
            } catch (e: JSONException) {
                return
            }
            // A missing "infos_<id>" object throws and skips only that id, so its earlier filter
            // and abtest values stay. A present object without those keys sets them to 0 through
            // optInt.
            for ( i in productIds.indices) {
                val id = productIds[i]
                try {
                    val infoObj = configData!!.getJSONObject("infos_$id")
                    filterIds[i] = infoObj.optInt("filter_id")
                    abTestIds[i] = infoObj.optInt("abtest_id")
                    val array = infoObj.optJSONArray("cfgs")
                    if (array != null && array.length() > 0) {
                        // The "cfgs" array is saved as JSON text under "key_event_data<id>". An
                        // absent or empty array leaves earlier saved data untouched.
                        settings.get().saveEventData(  id, array.toString())
                    }
                } catch (e: JSONException) {
                }
            }
            // Notifying Unity and reporting come after the loop, so both see the updated arrays.
            UnityEventHandler.getInstance().notifyBaseDataUpdate()
            k.f.a.a_2.a(ctx, ctx.getString(R.string.fungame_105function_id).toInt(),
                productIds, abTestIds, filterIds
            )
            callback?.invoke(true)
        }
    }

    companion object {
        val instance = AdConfigLoader()

        /**
         * This state is shared by all instances and overwritten by each successful response, and
         * the id arrays are changed in place.
         */
        var configData: JSONObject? = null
        val productIds = intArrayOf(657, 638, 796)
        val filterIds = intArrayOf(-1, -1, -1)
        val abTestIds = intArrayOf(-1, -1, -1)
    }
}
