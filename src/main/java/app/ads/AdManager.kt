/*
 * Coordinates app-open, interstitial and reward ads for a game and reports each outcome to Unity
 * through UnityEventHandler as text codes: "103:" for rewards and "108:" for show requests. All
 * shared state sits in the companion object, including the current activity, the count of
 * unanswered show requests, the last show time, retry counters and the reward wait flags.
 * tryShowAd counts a request, checks the level and interval gates, then either starts a show
 * through tryShowInterstitialAd or asks showInterstitialAd to load one, and the listener callbacks
 * later answer the request and reload. showRewardAd shows a loaded reward holder and arms a
 * timeout, which onRewardTimeout or cancelRewardWait ends with one failure report. currentActivity
 * must be set before the show methods run, because showAppOpenAd, showAppOpenAdForConfig and the
 * reload path of showInterstitialAd dereference it with !!.
 */
package app.ads

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.rallemex.flip.win.ads.LoadingAdDialogFragment
import com.rallemex.flip.win.unityevent.UnityEventHandler
import com.fungame.advertisingsdk.R
import com.fungame.advertisingsdk.adsdk.view.CombinationAdLayout
import com.google.android.gms.ads.appopen.AppOpenAd
import com.ironsource.mediationsdk.IronSource
import adsdk.abtest.AbTestManager
import adsdk.AdCallback
import adsdk.AdConfig
import adsdk.appopen.AppOpenController
import adsdk.ads.AdRegistry
import adsdk.ads.strategy.AdStrategy
import adsdk.ads.item.IronSourceAdItem
import adsdk.ads.item.MaxAdItem
import adsdk.dialog.AdCloseClickListener
import adsdk.dialog.AdDialog
import adsdk.video.RewardVideoManager
import app.ads2.AdPrefs
import common.util.NetworkUtils
import lib.mediation.sdk.reward.RewardAdHolder
import lib.mediation.sdk.scene.SceneAd

class AdManager {

    fun grantReward() {
        // Reads A/B test key 772 "reward_virtual_id" with default 0 and passes it as an Int to
        // AdStrategy.activate. The cast throws ClassCastException if the registry holds a strategy
        // of another type.
        val abTest =
            AbTestManager.getInstance(currentActivity)
        val rewardVirtualId =
            abTest.getValue(772, "reward_virtual_id", 0).toInt()

        val strategy =
            AdRegistry.getInstance().strategy as AdStrategy
        strategy.activate(rewardVirtualId)
    }

    fun showAppOpenAd() {
        val appOpenController =
            AppOpenController.getInstance()
        val listener = AppOpenAdListener()
        val activity = currentActivity!!
        // When disabled, onAdFailed runs at once, and the listener may call this method again
        // while its retry limit allows. When enabled but not ready, nothing is requested.
        if (!appOpenController.isEnabled) {
            listener.onAdFailed()
        } else if (appOpenController.isReady) {
            appOpenController.activity = activity
            appOpenController.callback = listener
            // Builds the registry request only on first use, so repeated calls reuse it before
            // requestAd.
            if (AdRegistry.getInstance().getAdRequest(appOpenController.adId) == null) {
                appOpenController.initAdRequest()
            }
            AdRegistry.getInstance().requestAd(appOpenController.adId)
        }
    }

    fun showInterstitialAd() {
        val interstitial = interstitialAd
        if (interstitial != null) {
            // loaded starts true, so a disabled slot or a dialog already on screen counts as
            // loaded and leads to the early return.
            var loaded = true
            if (interstitial.isEnabled) {
                val dialog = interstitial.dialog
                if (!(dialog != null && dialog.isShowing)) {
                    val registry =
                        AdRegistry.getInstance()
                    val item =
                        registry.getAdItem(interstitial.adId)
                    if (item != null) {
                        // Readiness is read per network: type 102 asks the slot's maxAd, type 150
                        // asks IronSource, and any other type uses the item's isLoaded flag. A
                        // missing item counts as not loaded.
                        if (item.type == 102) {
                            val maxAd = interstitial.maxAd
                            if (maxAd == null || !maxAd.isReady) {
                                loaded = false
                            }
                        } else if (item.type == 150) {
                            loaded = IronSource.isInterstitialReady()
                        } else if (!item.isLoaded) {
                            loaded = false
                        }
                    } else {
                        loaded = false
                    }
                }
            }
            // An ad that is ready or already showing is kept, so no new request replaces it.
            if (loaded) {
                return
            }
            val listener = InterstitialAdListener()
            val activity = currentActivity!!
            if (!interstitial.isEnabled) {
                listener.onAdFailed()
            } else if (interstitial.isReady) {
                interstitial.activity = activity
                // The callback must be set before requestAd, so InterstitialAdListener receives
                // the outcome of this request.
                interstitial.callback = listener
                if (AdRegistry.getInstance().getAdRequest(interstitial.adId) == null) {
                    interstitial.initAdRequest()
                }
                AdRegistry.getInstance().requestAd(interstitial.adId)
            }
        }
    }

    fun showRewardAd() {
        if (currentAd == null) {
            sendRewardResponse(false, "0")
            return
        }
        // Drops any queued pendingTask on the main handler before a new reward attempt.
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask!!)
        }
        if (currentAd!!.isLoaded) {
            if (currentAd!!.canShow()) {
                // Both flags together mark an open wait. cancelRewardWait acts only while
                // rewardWaiting is true and rewardIdle is false.
                rewardWaiting = true
                rewardIdle = false
                // The runnable is created once and reused, so removeCallbacks in cancelRewardWait
                // matches the instance that was posted.
                if (rewardTimeoutTask == null) {
                    rewardTimeoutTask = Runnable { onRewardTimeout() }
                }
                // Reports a failed reward if no callback arrives within 10 seconds
                mainHandler.removeCallbacks(rewardTimeoutTask!!)
                mainHandler.postDelayed(rewardTimeoutTask!!, 10000L)
                currentAd!!.l()
            } else {
                // The holder is loaded but refuses to show, so the failure is reported and the
                // holder is released.
                sendRewardResponse(false, "0")
                releaseCurrentAd()
            }
        } else {
            // Any exception from the connectivity check leaves networkAvailable false, and the
            // request is reported as failed.
            var networkAvailable = false
            if (currentActivity != null) {
                try {
                    val cm = currentActivity!!
                        .getSystemService(
                            Context.CONNECTIVITY_SERVICE
                        ) as ConnectivityManager
                    val info = cm.activeNetworkInfo
                    networkAvailable =
                        info != null && info.isConnected
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (networkAvailable) {
                // When online, the holder that is not loaded is released and a loading dialog is
                // shown. This branch sends no reward response unless showing the dialog throws.
                releaseCurrentAd()
                // Failures showing the dialog, such as a fragment manager that has already saved
                // its state, are reported as a failed reward.
                try {
                    if (!LoadingAdDialogFragment.isAdded &&
                        !LoadingAdDialogFragment.isVisible
                    ) {
                        LoadingAdDialogFragment.show(
                            currentActivity!!.supportFragmentManager,
                            "LoadingAdDialogFragment"
                        )
                        // Adds it now, so a second request sees isAdded and shows no second copy.
                        currentActivity!!.supportFragmentManager.executePendingTransactions()
                    }
                } catch (e: Exception) {
                    sendRewardResponse(false, "0")
                }
            } else {
                sendRewardResponse(false, "0")
            }
        }
    }

    /**
     * Clears the waiting state so that cancelRewardWait cannot report this failure a second
     * time.
     */
    fun onRewardTimeout() {
        // The failure is sent first, then the flags are cleared, and then the same strategy
        // activation as grantReward runs.
        sendRewardResponse(false, "0")
        rewardIdle = true
        rewardWaiting = false
        val abTest =
            AbTestManager.getInstance(currentActivity)
        val rewardVirtualId =
            abTest.getValue(772, "reward_virtual_id", 0).toInt()
        val strategy =
            AdRegistry.getInstance().strategy as AdStrategy
        strategy.activate(rewardVirtualId)
    }

    fun tryShowAd(level: Int, entrance: String) {
        // Every call adds one, and every sendPendingResponse takes one away. The count is the
        // number of unanswered "108" requests.
        pendingRequestCount++
        if (level < minLevel) {
            // "108:1000" means the player's level is below minLevel.
            sendPendingResponse(false, 1000)
            return
        }
        if (interstitialAd != null) {
            // The interval is in seconds and is compared in milliseconds. For example, with 90 and
            // a show 30 s ago, 30000 < 90000 gives "108:1000". While lastShowTime is 0, the first
            // check passes.
            if (
                System.currentTimeMillis() - lastShowTime <
                adIntervalSeconds * 1000
            ) {
                sendPendingResponse(false, 1000)
                return
            }
            // A direct show is tried only after InterstitialAdListener has reported an opened ad.
            // If a show starts, the time is recorded and the request is left for the listener
            // callbacks to answer.
            if (isInterstitialActive && tryShowInterstitialAd()) {
                lastShowTime = System.currentTimeMillis()
                return
            }
            // Otherwise the slot is asked to load an interstitial for a later request.
            showInterstitialAd()
        }
        // Any request still counted, including the case where no interstitial slot exists, is
        // answered with "108:0".
        if (pendingRequestCount > 0) {
            sendPendingResponse(false, 0)
        }
    }

    /**
     * Returns true only when a show was started. tryShowAd then records the show time.
     * currentAdId is set even when this returns false.
     */
    private fun tryShowInterstitialAd(): Boolean {
        val slot = interstitialAd!!
        // currentAdId is set before any check, so it changes even when no show follows.
        AdRegistry.getInstance().currentAdId = slot.adId
        if (!slot.isEnabled) {
            return false
        }
        val dialog = slot.dialog
        if (dialog != null && dialog.isShowing) {
            return false
        }
        val item = AdRegistry.getInstance().getAdItem(slot.adId) ?: return false
        // When a type 102 or type 150 ad is not ready, the slot reloads its ad unit, the item is
        // released, the failure is reported to the strategy, and the item loads again before the
        // method returns false.
        if (item.type == 102) {
            val maxAd = slot.maxAd
            if (maxAd != null && maxAd.isReady) {
                maxAd.showAd()
            } else {
                slot.loadAdUnit((item.ad as MaxAdItem).adUnitId)
                item.release()
                (AdRegistry.getInstance().strategy as AdStrategy).reportShowFailed(slot.adId)
                item.load()
                return false
            }
        } else if (item.type == 150) {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial()
            } else {
                slot.loadAdUnit((item.ad as IronSourceAdItem).adUnitId)
                item.release()
                (AdRegistry.getInstance().strategy as AdStrategy).reportShowFailed(slot.adId)
                item.load()
                return false
            }
        } else if (item.isLoaded) {
            // Other types are shown in an AdDialog, which needs a loaded item and an activity that
            // is not finishing.
            val activity = slot.activity
            if (activity != null && !activity.isFinishing) {
                val adDialog = AdDialog(activity)
                slot.dialog = adDialog
                val layoutId = R.layout.adsdk_scene_ad_layout_style_one
                adDialog.adItem = item
                // The layout is inflated without attaching it to the container, so bindAd can
                // place it in adDialog.container.
                val layout = LayoutInflater.from(adDialog.context)
                    .inflate(layoutId, adDialog.container, false) as CombinationAdLayout
                adDialog.adLayout = layout
                layout.bindAd(
                    item,
                    null,
                    adDialog.container,
                    R.id.right_enter
                )
                val closeView = layout.findViewById<View>(R.id.ad_close)
                closeView?.setOnClickListener(AdCloseClickListener(adDialog))
                // The dialog acts as its own dismiss listener.
                adDialog.setOnDismissListener(adDialog)
                adDialog.display()
                // The item is marked shown only after display() returns.
                item.markShown()
            } else {
                return false
            }
        } else {
            return false
        }
        return true
    }

    companion object {
        /**
         * This single instance is the one that the listeners and applyConfig call back into.
         */
        val instance = AdManager()
        var isAdReady = false
        var adIntervalSeconds = 90L
        var currentActivity: AppCompatActivity? = null
        var rewardEnabled = true

        val mainHandler = Handler(Looper.getMainLooper())

        var openAdRetryCount = 0

        var isOpenAdShowing = false

        /**
         * openAdRetryCount rises on each app-open failure, and a retry happens only while it is
         * below 10. From 0, that allows 9 retries.
         */
        private const val MAX_RETRIES_APP_OPEN = 10
        var minLevel = 0
        /**
         * Same limit for interstitials, but InterstitialAdListener.onAdOpened resets
         * interstitialRetryCount to 0.
         */
        private const val MAX_RETRIES_INTERSTITIAL = 10

        var isLoading = false
        var delayCount = 0
        var adLoadCount = 0

        var isPaused = false
        /**
         * Wall-clock milliseconds of the last direct interstitial show. It stays 0 until the first
         * show.
         */
        var lastShowTime = 0L

        /**
         * The reward holder that showRewardAd shows or releases. When it is null, a reward request
         * fails at once.
         */
        var currentAd: RewardAdHolder? = null
        var rewardWaiting = false
        var rewardIdle = true
        var rewardTimeoutTask: Runnable? = null

        var interstitialRetryCount = 0
        var pendingTask: Runnable? = null

        /**
         * The interstitial slot. When it is null, tryShowAd skips straight to answering the
         * request.
         */
        var interstitialAd: SceneAd? = null
        var pendingRequestCount = 0
        var isInterstitialActive = false

        /**
         * Copies the gates from the config and then starts an interstitial load right away.
         */
        fun applyConfig(config: AdConfig) {
            minLevel = config.minLevel
            adIntervalSeconds = config.intervalSeconds
            rewardEnabled = config.isEnabled
            instance.showInterstitialAd()
        }

        fun sendRewardResponse(success: Boolean, flag: String) {
            // Success sends "103:1". Failure sends the flag as given, so "0" becomes "103:0".
            val state: Any = if (success) 1 else flag
            UnityEventHandler.getInstance()
                .sendResponseToUnity("103:$state")
        }

        fun releaseCurrentAd() {
            currentAd?.release()
        }

        fun showAppOpenAdForConfig(config: AdConfig) {
            // Follows the same steps as showAppOpenAd, with a new AppOpenAdListener.
            val controller = AppOpenController.getInstance()
            val listener = AppOpenAdListener()
            val activity = currentActivity!!
            if (!controller.isEnabled) {
                listener.onAdFailed()
            } else if (controller.isReady) {
                controller.activity = activity
                controller.callback = listener
                if (AdRegistry.getInstance().getAdRequest(controller.adId) == null) {
                    controller.initAdRequest()
                }
                AdRegistry.getInstance().requestAd(controller.adId)
            }
        }

        fun cancelRewardWait() {
            // Acts only during an open wait, so calling it after onRewardTimeout sends nothing
            // more. It sends the same "103:0" that sendRewardResponse(false, "0") produces.
            if (rewardWaiting && !rewardIdle) {
                rewardTimeoutTask?.let { mainHandler.removeCallbacks(it) }
                UnityEventHandler.getInstance()
                    .sendResponseToUnity("103:0")
                rewardIdle = true
                rewardWaiting = false
            }
        }
    }

    class AppOpenAdListener : AdCallback() {
        override fun onAdOpened() {
            // Nothing is shown while paused or for a VIP user.
            if (!isPaused &&
                !AdPrefs.settings.isVip
            ) {
                // isOpenAdShowing stays true until onAdClosed clears it.
                isOpenAdShowing = true
                UnityEventHandler.getInstance()
                    .notifyOpenAdsShow()
                val controller =
                    AppOpenController.getInstance()
                if (controller.isEnabled) {
                    val manager =
                        AdRegistry.getInstance()
                    val item = manager.getAdItem(
                        controller.adId
                    )
                    if (item != null) {
                        // Type 41 holds a Google AppOpenAd shown on the controller's activity.
                        // Type 185 goes through RewardVideoManager only when controller.isFlag is
                        // set.
                        if (item.type == 41) {
                            (item.ad as AppOpenAd).show(
                                controller.activity
                            )
                        } else if (
                            item.type == 185 &&
                            controller.isFlag
                        ) {
                            // isFlag2 selects a readiness check tied to the holder's placement.
                            // Either way, holder.show runs only when the ad manager reports ready.
                            if (controller.isFlag2) {
                                val holder =
                                    RewardVideoManager
                                        .Holder.instance
                                val activity =
                                    controller.activity
                                val videoManager =
                                    holder.adManager
                                val placement =
                                    holder.placement
                                if (videoManager.isReady(
                                        placement
                                    )
                                ) {
                                    holder.show(activity, 1)
                                }
                            } else {
                                val holder =
                                    RewardVideoManager
                                        .Holder.instance
                                val activity =
                                    controller.activity
                                if (holder.adManager.isReady()) {
                                    holder.show(activity, 1)
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onAdClosed() {
            isOpenAdShowing = false
        }

        override fun onAdFailed() {
            // Retries only while below the limit and with network available, so an offline failure
            // ends the chain.
            openAdRetryCount++
            if (
                openAdRetryCount < MAX_RETRIES_APP_OPEN &&
                NetworkUtils.isNetworkAvailable(
                    currentActivity
                )
            ) {
                instance.showAppOpenAd()
            }
        }
    }

    fun sendPendingResponse(success: Boolean, flag: Int) {
        // Success sends "108:1". Failure sends the given flag, for example "108:1000" or "108:0".
        // The count is lowered but never below zero.
        val state = if (success) 1 else flag
        UnityEventHandler.getInstance()
            .sendResponseToUnity("108:$state")
        if (pendingRequestCount > 0) {
            pendingRequestCount--
        }
    }

    class InterstitialAdListener : AdCallback() {
        override fun onAdOpened() {
            // Marks the slot active so the next tryShowAd may show directly, and resets the retry
            // count.
            isInterstitialActive = true
            interstitialRetryCount = 0
            if (pendingRequestCount > 0) {
                // An open answers a waiting request with "108:0", not success.
                instance.sendPendingResponse(false, 0)
            }
        }

        override fun onAdClosed() {
            // Closing clears the active flag, loads the next interstitial and answers a waiting
            // request with "108:1".
            isInterstitialActive = false
            instance.showInterstitialAd()
            if (pendingRequestCount > 0) {
                instance.sendPendingResponse(true, 0)
            }
        }

        override fun onAdFailed() {
            // The waiting request is answered before the retry, so a retry does not leave it
            // counted.
            if (pendingRequestCount > 0) {
                instance.sendPendingResponse(false, 0)
            }
            isInterstitialActive = false
            interstitialRetryCount++
            if (
                interstitialRetryCount < MAX_RETRIES_INTERSTITIAL &&
                NetworkUtils.isNetworkAvailable(currentActivity)
            ) {
                instance.showInterstitialAd()
            }
        }

        override fun onAdDismissed() {
            // A dismissal answers a waiting request with "108:1" but changes no other state.
            if (pendingRequestCount > 0) {
                instance.sendPendingResponse(true, 0)
            }
        }
    }
}
