package app.base.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import app.ads2.VersionUtil

/**
 * Device and app facts read through Android's APIs, for the game and the SDKs.
 */
object DeviceUtils {

    fun getAppVersionNumber(ctx: Context): Int = VersionUtil.getVersionCode(ctx)

    /** The store that installed the app, or "" when it was installed otherwise. */
    fun getChannel(ctx: Context): String =
        ctx.packageManager.getInstallerPackageName(ctx.packageName) ?: ""

    fun getCountry(ctx: Context): String = ctx.resources.configuration.locales[0].country

    /** The device id: Android's id for this app signer and user. */
    fun getDid(ctx: Context): String =
        Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Google's advertising id lives in Play services, which this app does not bundle: none is read. */
    fun getAdvertisingId(ctx: Context): String = ""

    fun getLanguage(ctx: Context): String = ctx.resources.configuration.locales[0].language

    /** The connected network's type name, such as "WIFI" or "MOBILE", or "" when offline. */
    fun getNetType(ctx: Context): String {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return if (info != null && info.isConnected) info.typeName else ""
    }
}
