/*
 * Reads the installed version code and compares it with the code stored under key_version_code.
 */
package app.ads2

import android.content.Context
import android.content.pm.PackageManager

object VersionUtil {

    fun getVersionCode(ctx: Context): Int {

        var versionCode = 0

        val packageName = ctx.packageName

        try {
            versionCode = ctx.packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }

    fun hasVersionChanged(ctx: Context): Boolean {
        val versionCode by AdPrefs.versionCodeStore
        val currentCode = versionCode
        // A stored 0 means nothing was recorded, so the answer is false. A stored 12 against an
        // installed 13 gives true, and so does a stored 12 against a failed lookup that returns 0.
        if (currentCode == 0) {
            return false
        }

        val newCode = getVersionCode(ctx)
        return newCode != currentCode
    }

}
