package common.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * True when a network is connected. A null context or a failed lookup counts as offline.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        try {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = cm?.activeNetworkInfo
            return info != null && info.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
