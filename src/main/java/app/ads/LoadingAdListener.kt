/*
 * Handles a set of rewarded-ad callbacks, coordinating through shared state in AdManager's
 * companion: delayCount, rewardWaiting, rewardIdle, and the pending and timeout tasks posted on
 * mainHandler. Each callback updates these flags and cancels posted tasks, then reports an outcome
 * through sendRewardResponse as a success flag plus a string code. rewardIdle keeps a response
 * from being sent twice: the reward and close paths report only while it is false, and set it to
 * true afterward. In this class, only e sets rewardWaiting to true, and only when the loading
 * dialog is showing.
 */
package app.ads

import android.content.Context
import android.net.ConnectivityManager
import com.rallemex.flip.win.ads.LoadingAdDialogFragment
import app.ads.AdManager.Companion.cancelRewardWait
import app.ads.AdManager.Companion.currentActivity
import app.ads.AdManager.Companion.currentAd
import app.ads.AdManager.Companion.delayCount
import app.ads.AdManager.Companion.mainHandler
import app.ads.AdManager.Companion.pendingTask
import app.ads.AdManager.Companion.releaseCurrentAd
import app.ads.AdManager.Companion.rewardIdle
import app.ads.AdManager.Companion.rewardTimeoutTask
import app.ads.AdManager.Companion.rewardWaiting
import app.ads.AdManager.Companion.sendRewardResponse
import lib.mediation.sdk.reward.RewardAdHolder

class LoadingAdListener : RewardAdHolder.b {

    /**
     * Each call increments delayCount, and once it reaches 10 the call does nothing. Below that,
     * if currentAd.i() is false and the network is connected, the ad is released without any
     * response. Otherwise failure code "0" is sent. Example: delayCount 9 becomes 10, so no action
     * is taken.
     */
    override fun b() {
        delayCount++

        if (delayCount < 10) {

            // currentAd must be non-null here, or the `!!` throws.
            if (!currentAd!!.i()) {
                var connected = false
                currentActivity?.let {
                    try {
                        val cm = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = cm.activeNetworkInfo
                        // connected stays false if there is no activity, no active network, or the
                        // lookup throws.
                        connected = activeNetwork != null && activeNetwork.isConnected
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (connected) {
                    releaseCurrentAd()
                    return
                }
            }

            sendRewardResponse(false, "0")
        }
    }

    /**
     * Sets rewardIdle to true before sending "0", so a later close or reward callback sends
     * nothing more.
     */
    override fun c() {

        if (currentAd!!.i()) {
            releaseCurrentAd()
        }

        rewardTimeoutTask?.let {
            mainHandler.removeCallbacks(it)
        }

        rewardWaiting = false

        rewardIdle = true
        sendRewardResponse(false, "0")
        cancelRewardWait()
    }

    /**
     * Clearing rewardIdle lets the next onAdRewarded or onAdClose send a response.
     */
    override fun d() {

        rewardIdle = false
        rewardTimeoutTask?.let {
            mainHandler.removeCallbacks(it)
        }
        pendingTask?.let {
            mainHandler.removeCallbacks(it)
        }
    }

    override fun a() = Unit
    /**
     * Resetting delayCount restarts the 10-call limit in b. If the dialog is not both added and
     * visible, nothing else changes.
     */
    override fun e(success: Boolean) {

        delayCount = 0

        if (!LoadingAdDialogFragment.isAdded || !LoadingAdDialogFragment.isVisible) {
            return
        }
        pendingTask?.let {
            mainHandler.removeCallbacks(it)
        }
        LoadingAdDialogFragment.dismissAllowingStateLoss()

        currentAd!!.l()

        rewardWaiting = true
        rewardIdle = false
    }

    /**
     * Example: a close with no reward yet (rewardIdle false) posts code "2". A close after
     * onAdRewarded finds rewardIdle true and rewardWaiting false, so it sends nothing.
     */
    override fun onAdClose() {
        if (!currentAd!!.i()) {
            releaseCurrentAd()
        }

        if (!rewardIdle) {
            mainHandler.post { sendClosedEarlyResponse() }

            rewardIdle = true
        } else if (rewardWaiting) {
            sendRewardResponse(false, "2")
            rewardIdle = true
        }

        rewardWaiting = false
    }

    override fun onAdRewarded() {
        // This is cleared first, so a later onAdClose will not send "2" after a reward.
        rewardWaiting = false

        if (!rewardIdle) {
            sendRewardResponse(true, "0")

            rewardIdle = true
        }
    }

    private fun sendClosedEarlyResponse() {
        sendRewardResponse(false, "2")
    }
}
