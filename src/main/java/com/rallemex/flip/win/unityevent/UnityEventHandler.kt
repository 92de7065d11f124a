/*
 * Links the game's Unity side to native code in both directions as a process-wide singleton. Calls
 * from Unity that go through GameBridge (load, play, enter game, quit and others) are posted to
 * the main thread and fanned out to every ExtendedGameBridge registered by key. Query methods
 * answer at once: A/B config strings, device info and the version code. Messages going to Unity
 * are sent to the "PlatformToUnity" object when BridgeImpl.enabled is set. Otherwise they are
 * cached in messageMap, and sendAllPendingMessage flushes that cache later.
 */
package com.rallemex.flip.win.unityevent

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.base.common.utils.DeviceUtils
import app.ads2.AdPrefs
import app.bridge.BridgeImpl
import app.bridge.ExtendedGameBridge
import app.bridge.GameBridge
import app.cache.PrefDelegate
import app.stats.StatsReporter
import com.appsflyer.AppsFlyerLib
import com.rallemex.flip.win.GameApplication
import com.cs.bd.buychannel.BuyChannelApi
import com.unity3d.player.UnityPlayer
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UnityEventHandler : GameBridge {

    companion object {
        const val TAG = "UnityEventHandler"

        @Volatile
        private var instance: UnityEventHandler? = null

        @JvmStatic
        fun getInstance(): UnityEventHandler {
            if (instance == null) {
                synchronized(UnityEventHandler::class.java) {
                    if (instance == null) {
                        instance = UnityEventHandler()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Lets the broadcast methods and Upload103Bridge move work onto the main thread, whatever
     * thread Unity calls from.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Null until the first registration. Keys are unique, so registering an existing key replaces
     * that observer.
     */
    private var mObservers: HashMap<String, ExtendedGameBridge>? = null

    /**
     * SDK回调到Unity的消息map
     *  尚未初始化Unity时,缓存0缓存起来,延迟发送
     */
    private var messageMap: HashMap<String, String> = hashMapOf()
    /**
     * Read once, when the singleton is built. Every method here that uses mContext gets the
     * application context.
     */
    var mContext: Context = GameApplication.getAppContext()

    fun registerObserver(key: String?, observer: ExtendedGameBridge?) {
        // Null observers and null or empty keys are ignored without error.
        if (observer == null || TextUtils.isEmpty(key)) {
            return
        }
        if (mObservers == null) {
            mObservers = HashMap()
        }
        try {
            mObservers!![key!!] = observer
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun unRegisterObserver(key: String?): Boolean {
        if (TextUtils.isEmpty(key)
            || mObservers == null
        ) return false
        // Returns true only when an observer was actually stored under the key. It returns false
        // for an empty key or when nothing was ever registered.
        return mObservers!!.remove(key!!) != null
    }

    fun clearAllObserver() {
        mObservers?.clear()
    }

    /**
     * 外部请求加载广告
     */
    override fun LoadAdsBridge() {
        // The observer set is read when the posted block runs, not when the call is made. An
        // observer registered in between is included.
        mHandler.post {
            if (mObservers != null && !mObservers!!.isEmpty()) {
                for (bridge in mObservers!!.values) {
                    bridge.LoadAdsBridge()
                }
            }
        }
    }

    override fun FinishLoadingBridge() {
        mHandler.post {
            if (mObservers != null && !mObservers!!.isEmpty()) {
                for (bridge in mObservers!!.values) {
                    bridge.FinishLoadingBridge()
                }
            }
        }
    }

    /**
     * 退出游戏桥接
     */
    override fun QuitGameBridge() {
        mHandler.post {
            if (mObservers != null && !mObservers!!.isEmpty()) {
                for (bridge in mObservers!!.values) {
                    bridge.QuitGameBridge()
                }
            }
        }
    }

    /**
     * 外部请求播放广告
     */
    override fun PlayAdsBridge(level: Int, entrance: String) {
        mHandler.post {
            if (mObservers != null && !mObservers!!.isEmpty()) {
                for (bridge in mObservers!!.values) {
                    bridge.PlayAdsBridge(level, entrance)
                }
            }
        }
    }

    /**
     * 获取abtest广告开关桥接方法
     */
    fun GetABDataByIdBridge(cfg_id: Int): String {
        // useBuyState is always true for non-organic users. Only an "organic" buy channel falls
        // back to the stored AdPrefs.useBuyState flag.
        val buyChannelBean =
                BuyChannelApi.getBuyChannelBean(GameApplication.getAppContext())
        val isOrganic = buyChannelBean.buyChannel.equals("organic")
        val useBuyState = if (isOrganic) {
            AdPrefs.useBuyState
        } else {
            true
        }
        var abData = ""

        when (cfg_id) {
            // 728 returns the stored buySwitch only when useBuyState is false; otherwise it
            // returns the empty abData.
            728 -> {
                if (!useBuyState) {
                    abData = AdPrefs.buySwitch.toString()
                }
            }

            else -> {
                // Each other id has its own stored string under "key_event_data" followed by the
                // id, and the stored string defaults to empty.
                val preference =
                        PrefDelegate<Any?, String>("key_event_data$cfg_id", "")
                val buyChannel = if (useBuyState) 2 else 1

                if (cfg_id == 796) {
                    // The default list below is written only when nothing is stored and
                    // useBuyState is true, so the block that follows then has data to scan.
                    if (AdPrefs.read(preference) == "" && useBuyState) {
                        var eventData by preference
                        eventData =
                                "[{\"cfg_tb_id\":0,\"cfg_id\":31659,\"quiz_type\":1,\"campaign\":\"adwords\",\"utm_source\":\"adwords\"},{\"cfg_tb_id\":0,\"cfg_id\":31657,\"quiz_type\":2,\"campaign\":\"test_campaign1\",\"utm_source\":\"xmchuangsi\"},{\"cfg_tb_id\":0,\"cfg_id\":31655,\"quiz_type\":2,\"campaign\":\"test_campaign2\",\"utm_source\":\"fb\"}]"
                    }

                    if (AdPrefs.read(preference) != "" && useBuyState) {
                        // Stored text is parsed with no catch, so a malformed stored value throws
                        // JSONException to the caller.
                        val jsonArray = JSONArray(AdPrefs.read(preference))

                        if (jsonArray.length() > 0) {
                            val myCampaignValue = buyChannelBean.campaign
                            val myUtmSourceValue = buyChannelBean.utmSource
                            var isValueExist = false

                            // 遍历JSONArray
                            for (i in 0 until jsonArray.length()) {

                                val jsonObject = jsonArray.getJSONObject(i)

                                // 获取campaign和utm_source的值
                                val campaignValue = jsonObject.optString("campaign")
                                val utmSourceValue = jsonObject.optString("utm_source")

                                // 比较campaign和utm_source的值是否与你的变量相同
                                if (myCampaignValue.equals(campaignValue) || myUtmSourceValue.equals(utmSourceValue)) {
                                    isValueExist = true
                                    break
                                }
                            }

                            // 匹配到投放来源时返回空数据
                            if (isValueExist) {
                                // abData is still empty here, so a match returns the empty string.
                                return abData
                            }
                        }
                    }

                    // Reached when useBuyState is false, when nothing matched, or when the stored
                    // array is empty. For example, an organic user with useBuyState false gets
                    // buyChannel 1, and a non-organic user with no match gets buyChannel 2.
                    abData = "[{\"cfg_tb_id\":0,\"cfg_id\":18832,\"buyChannel\":$buyChannel}]"
                } else {
                    // A stored value always wins. Built-in defaults exist only for 657 and 638,
                    // and every other id returns empty.
                    abData =
                            if (AdPrefs.read(preference) != "") {
                                AdPrefs.read(preference)
                            } else if (cfg_id == 657) {
                                "[{\"cfg_tb_id\":0,\"cfg_id\":31641,\"ad_switch\":\"1\",\"ad_split\":120,\"ad_click_area\":3,\"finish_after_show\":1,\"style\":1},{\"cfg_tb_id\":0,\"cfg_id\":31643,\"ad_switch\":\"1\",\"ad_split\":120,\"ad_click_area\":2,\"finish_after_show\":1,\"style\":2},{\"cfg_tb_id\":0,\"cfg_id\":31645,\"ad_switch\":\"1\",\"ad_split\":120,\"ad_click_area\":2,\"finish_after_show\":1,\"style\":3},{\"cfg_tb_id\":0,\"cfg_id\":31647,\"ad_switch\":\"0\",\"ad_split\":999,\"ad_click_area\":100,\"finish_after_show\":1,\"style\":4},{\"cfg_tb_id\":0,\"cfg_id\":31649,\"ad_switch\":\"1\",\"ad_split\":120,\"ad_click_area\":0,\"finish_after_show\":1,\"style\":5},{\"cfg_tb_id\":0,\"cfg_id\":31651,\"ad_switch\":\"1\",\"ad_split\":120,\"ad_click_area\":0,\"finish_after_show\":1,\"style\":6}]"
                            } else if (cfg_id == 638) {
                                "[{\"cfg_tb_id\":0,\"cfg_id\":31653,\"subscribe_switch\":\"1\",\"subscribe_style\":30,\"bubble_cd\":60,\"bubble_logic\":2}]"
                            } else {
                                ""
                            }
                }
            }
        }
        return abData
    }

    /**
     * 获取设备信息桥接
     */
    fun GetDevicesInfoBridge(): String {
        val buyChannelBean = BuyChannelApi.getBuyChannelBean(mContext)
        val objectInfo = JSONObject()
        // If any put fails, the exception is swallowed, and the JSON holds only the fields added
        // before the failure.
        try {
            objectInfo.put("app_version_number", DeviceUtils.getAppVersionNumber(mContext))
            objectInfo.put("channel", DeviceUtils.getChannel(mContext))
            objectInfo.put("country", DeviceUtils.getCountry(mContext))
            objectInfo.put("did", DeviceUtils.getDid(mContext))
            objectInfo.put("lang", DeviceUtils.getLanguage(mContext))
            objectInfo.put("net_type", DeviceUtils.getNetType(mContext))
            objectInfo.put("phone_model", Build.MODEL)
            objectInfo.put("system_version_name", Build.VERSION.RELEASE)
            objectInfo.put("user_type", buyChannelBean.userType)
        } catch (e: JSONException) {
        }
        return objectInfo.toString()
    }

    /**
     * 获取版本号桥接
     */
    fun GetVersionCodeBridge(): Int {
        var pi: PackageInfo? = null
        try {
            pi = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Returns 0 when the package lookup fails. versionCode is the older int field of
        // PackageInfo.
        return pi?.versionCode ?: 0
    }


    /**
     * 发送适配层自定义事件
     */
    fun Upload103Bridge(operationCode: String, data: String?, entrance: String, tab: String, remark: String) {
        mHandler.post {
            // A null data argument is reported as an empty string. Reporting is posted to the main
            // thread, so it happens after this call returns.
            StatsReporter.report(operationCode, data ?: "", entrance, tab, remark)
        }
    }


    /**
     * 发送AF事件
     */
    fun UploadAfEvent(parameterName: String) {
        AppsFlyerLib.getInstance().logEvent(mContext, parameterName, null)
    }


    /**
     * 是否开启日志
     */
    fun openUnityLog(openLog: Boolean) {
        val value = if (openLog) {
            ""
        } else {
            "0"
        }
        // This method, setUseNetTime, sendResponseToUnity and the two notify methods all follow
        // the same rule: send now when the bridge is enabled, or cache under the Unity method
        // name. Caching is keyed, so only the latest value per method survives. For example, two
        // responses sent while the bridge is disabled deliver only the second.
        if (BridgeImpl.enabled) {
            UnityPlayer.UnitySendMessage("PlatformToUnity", "UnityLog", value)

        } else {
            messageMap["UnityLog"] = value
        }
    }

    /**
     * 是否使用网络时间
     */
    fun setUseNetTime(useNetTime: Boolean) {
        val value = if (useNetTime) {
            ""
        } else {
            "0"
        }
        if (BridgeImpl.enabled) {
            UnityPlayer.UnitySendMessage("PlatformToUnity", "SetUseNetWorkTime", value)
        } else {
            messageMap["SetUseNetWorkTime"] = value
        }
    }

    /**
     * 进入游戏桥接
     */
    override fun EnterGameBridge() {
        mHandler.post {
            if (mObservers != null && !mObservers!!.isEmpty()) {
                for (bridge in mObservers!!.values) {
                    bridge.EnterGameBridge()
                }
            }
        }
    }

    override fun EnterMainSceneBridge() {
        mHandler.post {
            if (mObservers != null && !mObservers!!.isEmpty()) {
                for (bridge in mObservers!!.values) {
                    bridge.EnterMainSceneBridge()
                }
            }
        }
    }

    override fun WatchVideoBridge() {
        mHandler.post {
            if (mObservers != null && !mObservers!!.isEmpty()) {
                for (bridge in mObservers!!.values) {
                    bridge.WatchVideoBridge()
                }
            }
        }
    }

    /**
     * 通处Key发送消息到U3d
     */
    fun sendAllPendingMessage() {
        // Sends every cached message without checking BridgeImpl.enabled, then empties the cache.
        // HashMap order is unspecified, so the messages may reach Unity in a different order from
        // the one in which they were cached.
        messageMap.takeIf { it.size > 0 }?.apply {
            for ((key, value) in this) {
                UnityPlayer.UnitySendMessage("PlatformToUnity", key, value)
            }
            clear()
        }
    }

    /**
     * Used by LoadingAdDialogFragment for both its back-key and timeout paths.
     */
    fun sendResponseToUnity(arg: String) {
        if (BridgeImpl.enabled) {
            UnityPlayer.UnitySendMessage("PlatformToUnity", "Response", arg)
        } else {
            messageMap["Response"] = arg
        }
    }

    fun notifyBaseDataUpdate() {
        if (BridgeImpl.enabled) {
            UnityPlayer.UnitySendMessage("PlatformToUnity", "NotifyBaseDataUpdate", "")
        } else {
            messageMap["NotifyBaseDataUpdate"] = ""
        }
    }

    /**
     * 通知unity开屏广告成功展示
     */
    fun notifyOpenAdsShow() {
        if (BridgeImpl.enabled) {
            UnityPlayer.UnitySendMessage("PlatformToUnity", "NotifyOpenAdsShow", "")
        } else {
            messageMap["NotifyOpenAdsShow"] = ""
        }
    }
}
