package app.startup

import android.util.Log

/**
 * Logs this text at debug level under the app's startup tag.
 */
fun String.logd() {
    Log.d("StartupInit", this)
}
