/*
 * Keeps ad and launch state in SharedPreferences through PrefDelegate. The companion exposes some
 * PrefDelegate objects themselves, so other code can bind its own delegated locals to the same
 * keys. AdConfigLoader does this with firstStartAppTime, and VersionUtil does it with
 * versionCodeStore. Settings lazily builds the one AdPrefs that saveEventData is called on.
 */
package app.ads2

import app.cache.PrefDelegate
import app.cache.SafeLazy
import app.base.common.utils.DeviceUtils
import com.rallemex.flip.win.GameApplication

class AdPrefs {

    //保存游戏事件数据
    fun saveEventData(eventId: Int, value: String) {
        // Each call makes a fresh delegate whose key includes the id, so id 657 writes
        // "key_event_data657".
        var data by PrefDelegate<Any?, String>("key_event_data$eventId", "")
        data = value
    }

    /**
     * The first get() builds the AdPrefs through SettingsFactory, and later calls return that same
     * object.
     */
    class Settings : SafeLazy<AdPrefs>(SettingsFactory) {
        fun isFirstStartApp(): Boolean {
            return AdPrefs.firstStartApp
        }

        /** Set by nothing in this app, so it reads false until a stored value says otherwise. */
        val isVip by PrefDelegate<Any?, Boolean>("key_is_vip", false)

        fun getUserId(): String = DeviceUtils.getDid(GameApplication.getAppContext())

        fun getFirstStartAppTime(): Long {
            val startAppTime by AdPrefs.firstStartAppTime
            return startAppTime
        }

        companion object SettingsFactory : () -> AdPrefs {
            override fun invoke(): AdPrefs {
                return AdPrefs()
            }
        }
    }

    companion object {
        val settings = Settings()

        var firstStartApp by PrefDelegate<Any?, Boolean>("key_first_start_app", true)
        var firstStartState by
            PrefDelegate<Any?, Boolean>("key_first_start_state", false)
        val firstUseBuySdk = PrefDelegate<Any?, Boolean>("key_first_use_buy_sdk", false)
        val versionCodeStore = PrefDelegate<Any?, Int>("key_version_code", 0)
        /**
         * lastVersionCode uses the same key_version_code key as versionCodeStore. In the same way,
         * installTime shares a key with firstStartAppTime and oldUserChecked shares one with
         * firstUseBuySdk.
         */
        var lastVersionCode by versionCodeStore
        var oldUserChecked by firstUseBuySdk

        val firstStartAppTime = PrefDelegate<Any?, Long>("key_first_start_app_time", 0L)
        var installTime by firstStartAppTime

        val useBuyState by
            PrefDelegate<Any?, Boolean>("key_use_buy_state", false)
        /**
         * Each access goes through the delegate, so it reads the stored value again.
         */
        val hasBuyChannelSdk get() = useBuyState

        fun read(pref: PrefDelegate<String, String>): String {
            val data by pref
            return data
        }


        val adSwitch by PrefDelegate<Any?, Boolean>("Ad_Switch", false)
        val buySwitch by PrefDelegate<Any?, Boolean>("Buy_Switch", false)

    }
}
