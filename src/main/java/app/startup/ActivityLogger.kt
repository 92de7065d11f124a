/*
 * Logs every activity lifecycle transition by localClassName through the logd extension, and keeps
 * a running count of started activities. onActivityStarted increments activityCount and
 * onActivityStopped decrements it, so the count tracks activities between start and stop, counted
 * from when these callbacks are registered.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLogger : Application.ActivityLifecycleCallbacks {
    /**
     * Example: the first activity starts, giving 1, and a second starts before the first stops,
     * giving 2.
     */
    var activityCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        "onActivityCreated = ${activity.localClassName}".logd()
    }

    override fun onActivityStarted(activity: Activity) {
        // Unlike the other hooks, the start and stop logs print only the class name, with no
        // prefix.
        activityCount++

        activity.localClassName.logd()
    }

    override fun onActivityResumed(activity: Activity) {
        "onActivityResumed = ${activity.localClassName}".logd()
    }

    override fun onActivityPaused(activity: Activity) {
        "onActivityPaused = ${activity.localClassName}".logd()
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--

        activity.localClassName.logd()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        "onActivitySaveInstanceState = ${activity.localClassName}".logd()

        if (activity.localClassName.contains("UnityPlayerActivity")) {
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        "onActivityDestroyed = ${activity.localClassName}".logd()
    }

}
