/*
 * Sets up the app's SDKs when the process starts. Each onCreate fills the stats SdkManager fields.
 * Once per process, guarded by StartupInit.isInitialized, it then initializes the buy-channel SDK,
 * the ad SDK and the mediation AdSdk, in that order. The buy-channel bean read after
 * BuyChannelApi.init feeds both ad inits. AdPrefs carries the install time and last version code
 * between runs, and the old-user check reads that version code before this run overwrites it.
 * startActivity adjusts launch flags, attachBaseContext installs MultiDex before onCreate, and the
 * companion keeps the instance and looks up the process name.
 */
package com.rallemex.flip.win

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.multidex.MultiDex
import android.text.TextUtils
import com.cs.bd.ad.AdSdkApi
import com.cs.bd.buychannel.BuyChannelApi
import com.cs.bd.buychannel.BuySdkInitParams
import java.util.Collections
import java.util.HashSet
import lib.channel.core.ad.params.AdInitConfig
import lib.channel.core.buy.data.bean.BuyChannelBean
import sdk.debug.log.AdDebugLogger
import lib.channel.stats.SdkManager
import lib.channel.stats.flags.SdkFlags
import app.startup.ActivityLogger
import app.startup.StartupInit
import app.ads2.AdConfigLoader
import app.ads2.AdPrefs
import app.ads2.VersionUtil
import app.base.common.utils.DeviceUtils
import lib.mediation.sdk.AdConfigParams
import lib.mediation.sdk.AdSdk
import lib.mediation.sdk.util.Utils
import lib.sdk.config.SdkConfig

class GameApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Stored before any SDK setup, so getAppContext works for code called during the rest of
        // onCreate.
        application = this
        Utils.setDebugEnabled(false)
        SdkConfig.debug = false
        registerActivityLifecycleCallbacks(ActivityLogger())
        BuyChannelApi.preInit(true, this)
        val processName = currentProcessName(this)
        val appKey = resources.getString(2131689524)
        // Process name and app key are written only while isInitialized is false, so the first
        // values written are kept.
        if (!SdkManager.isInitialized) {
            SdkManager.processName = processName
            SdkManager.appKey = appKey
            SdkManager.isInitialized = true
        }
        val activityClasses = arrayOf<Class<*>>(UnityPlayerActivity::class.java)
        val configKey = resources.getString(2131689560)
        SdkManager.context = this
        SdkManager.configKey = configKey
        SdkManager.isDebug = false
        // A new set replaces any earlier one on each onCreate and then holds just the
        // UnityPlayerActivity class.
        SdkManager.activityClasses = HashSet()
        Collections.addAll(SdkManager.activityClasses, *activityClasses)
        val classNames = StringBuilder()
        for (activityClass in SdkManager.activityClasses) {
            classNames.append(activityClass.simpleName)
            classNames.append(", ")
        }
        val message = "\ufffd\u85c9\ufffd\ufffd\ufffd\ufffd\u6924\u7538\ufffd\ufffd\u951b\ufffd" + classNames
        SdkManager.getInstance(this).setEnabled(true)
        SdkFlags.enabled = false
        // Set up the buy-channel and ad SDKs only once
        if (!StartupInit.isInitialized) {
            // The flag is set before the work, so if the block throws part way, such as at the cid
            // check below, it still counts as done and does not run again.
            StartupInit.isInitialized = true
            val initContext = StartupInit.appContext
            val productKey = initContext.resources.getString(2131689524)
            // toInt throws NumberFormatException if the resource string is not a number.
            val functionId = initContext.getString(R.string.fungame_45function_id).toInt()
            val cid = initContext.getString(2131689525)
            val protocolHandler = BuySdkInitParams.IProtocal19Handler(StartupInit::handleProtocol19)
            val buySdkBuilder = BuySdkInitParams.Builder(
                productKey, functionId, cid, protocolHandler, false,
                initContext.getString(2131689523), initContext.getString(2131689522)
            )
            buySdkBuilder.isApkUpLoad45(true)
            buySdkBuilder.upLoad45Imediately(true)
            // oldUserChecked is set at once, so this marking is tried on only one run, and only
            // when no buy-channel SDK record exists.
            if (!AdPrefs.oldUserChecked && !AdPrefs.hasBuyChannelSdk) {
                AdPrefs.oldUserChecked = true
                // A stored version code means the app was installed before this SDK
                if (AdPrefs.lastVersionCode != 0) {
                    buySdkBuilder.isOldUserWithoutSdk(true)
                    buySdkBuilder.oldBuyChannel("")
                }
            }
            AdDebugLogger.setEnabled(false)
            BuyChannelApi.init(StartupInit.application, buySdkBuilder.build())
            BuyChannelApi.registerBuyChannelListener(initContext, StartupInit::onBuyChannelUpdate)
            AdSdkApi.setEnableLog(false)
            // Read after init and listener registration; its channel and user type go into
            // AdInitConfig here.
            val buyChannelBean: BuyChannelBean = BuyChannelApi.getBuyChannelBean(initContext)
            val buyChannel = buyChannelBean.buyChannel
            val userType = buyChannelBean.userType
            val installTime = AdPrefs.installTime
            // Written only when nothing is stored. AdInitConfig below and the ad config params
            // both re-read it afterwards, so a first run passes the freshly stored time.
            if (installTime == 0L) {
                AdPrefs.installTime = System.currentTimeMillis()
            }
            val adInitConfig = AdInitConfig(buyChannel, AdPrefs.installTime, VersionUtil.hasVersionChanged(initContext))
            adInitConfig.userType = userType.toString()
            AdSdkApi.initSDK(
                initContext,
                currentProcessName(initContext),
                DeviceUtils.getDid(initContext),
                DeviceUtils.getAdvertisingId(initContext),
                initContext.resources.getString(2131689524),
                adInitConfig
            )
            val currentInstallTime = AdPrefs.installTime
            val channelBean: BuyChannelBean = BuyChannelApi.getBuyChannelBean(initContext)
            val paramsBuilder = AdConfigParams.Builder()
            // A non-numeric string throws here, and zero or a negative number is caught by the
            // check below.
            paramsBuilder.cid = initContext.getString(2131689525).toInt()
            paramsBuilder.productId = initContext.resources.getInteger(2131296261)
            paramsBuilder.buyChannel = channelBean.buyChannel
            paramsBuilder.userType = channelBean.userType
            paramsBuilder.isUpgrade = VersionUtil.hasVersionChanged(initContext)
            paramsBuilder.installTime = currentInstallTime
            paramsBuilder.debug = false
            // Example: a cid string of "0" throws IllegalArgumentException out of onCreate after
            // the buy-channel SDK and the first ad SDK are already set up.
            if (paramsBuilder.cid <= 0 || paramsBuilder.productId <= 0) {
                throw IllegalArgumentException("please check cid, productId, configRes has configed")
            }
            AdSdk.init(initContext, AdConfigParams(paramsBuilder))
            AdConfigLoader.instance.loadAdConfig(null)
            // If the package lookup fails, versionCode stays 0, which the old-user check treats as
            // no earlier install on the next run.
            var versionCode = 0
            try {
                versionCode = initContext.packageManager.getPackageInfo(initContext.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Written last, so the old-user check above always sees the value stored by the
            // previous run, or 0 on a fresh install.
            AdPrefs.lastVersionCode = versionCode
        }
    }

    /**
     * Adds NEW_TASK to every non-null intent, which Android needs when an activity is started from
     * a non-activity context. The ads activity also gets CLEAR_TOP, so a running instance in the
     * task is reused and anything above it is closed.
     */
    override fun startActivity(intent: Intent?) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val component = intent.component
            if (component != null && TextUtils.equals(
                    component.className, "com.google.android.gms.ads.AdActivity"
                )
            ) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        super.startActivity(intent)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs right after the base context is attached and before onCreate, so classes in
        // secondary dex files can load.
        MultiDex.install(this)
    }

    companion object {
        var application: Application? = null
        /**
         * Throws NullPointerException if called before onCreate has set application.
         */
        fun getAppContext(): Context {
            return application?.applicationContext ?: application!!
        }

        // Name of the process this code runs in, or null if it cannot be found
        private fun currentProcessName(context: Context): String? {
            // Scans the running processes for this pid. The result is null when none matches, and
            // also when any exception is thrown, including one from a null process list.
            try {
                val myPid = android.os.Process.myPid()
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                for (info in activityManager.runningAppProcesses) {
                    if (info.pid == myPid) {
                        return info.processName
                    }
                }
            } catch (e: Exception) {
            }
            return null
        }
    }
}
