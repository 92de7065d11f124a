/*
 * Drives the game's ad calls end to end and checks the answers that return to the game as
 * UnityPlayer messages. Each test starts the screen, optionally reshapes the interstitial's scene
 * config, enters the game, and then calls PlayAdsBridge, which is answered "108:n", or
 * WatchVideoBridge, which is answered "103:n". Idling the main looper lets posted loads, shows and
 * timeouts run. Static switches such as AdRegistry.itemType and the noFill flags choose which ad
 * kind loads and whether loading fails, and they must be set before the start that reads them.
 */
package com.rallemex.flip.win

import android.view.KeyEvent
import android.view.View
import adsdk.AdConfig
import adsdk.abtest.AbTestManager
import adsdk.ads.AdRegistry
import adsdk.ads.strategy.AdStrategy
import adsdk.appopen.AppOpenController
import adsdk.video.RewardVideoManager
import app.ads.AdManager
import app.ads2.AdPrefs
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.appopen.AppOpenAd
import com.rallemex.flip.win.ads.LoadingAdDialogFragment
import com.unity3d.player.UnityPlayer
import lib.mediation.sdk.reward.RewardAdHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshProcessRunner::class)
class GameAdsTest {
    /**
     * Looked up again on every access, so it always reflects the item last loaded for the
     * interstitial's ad id.
     */
    private val sceneItem get() = AdRegistry.getInstance().getAdItem(AdManager.interstitialAd!!.adId)!!
    private val openItem get() = AdRegistry.getInstance().getAdItem(AppOpenController.getInstance().adId)!!

    /** The scene's SDK hands the app a new config. */
    private fun configureScene(change: AdConfig.() -> Unit) {
        // The config is changed in place and then reapplied, so the new values take effect for the
        // next play.
        AdManager.interstitialAd!!.run {
            config.change()
            applySceneConfig()
        }
        idle()
    }

    private fun laterStart() {
        // Marks the run as a later start, the case in which the tests expect the app-open ad path.
        AdPrefs.firstStartState = true
        AdPrefs.firstStartApp = false
    }

    @Test
    fun enterGameSendsTheSettingsThenTheLatestQueuedMessageOfEachKind() {
        startScreen()
        // With no current ad, the video call has nothing to show and is answered 0.
        AdManager.currentAd = null
        game.PlayAdsBridge(-1, "home")
        game.WatchVideoBridge()
        idle()
        // Nothing reaches the game before it enters.
        assertTrue(UnityPlayer.messages.isEmpty())
        enterGame()
        // The two settings messages come first, in order; the queued messages after them are
        // compared as a set because their order is not fixed.
        assertEquals(listOf("PlatformToUnity/UnityLog/0", "PlatformToUnity/SetUseNetWorkTime/"), UnityPlayer.messages.take(2))
        assertEquals(setOf("PlatformToUnity/NotifyOpenAdsShow/", "PlatformToUnity/Response/103:0"), UnityPlayer.messages.drop(2).toSet())
    }

    @Test
    fun playAdsShowsTheReadyInterstitialOfEachKindAndAnswersWhenItCloses() {
        startScreen()
        // An interval of 0 lets the plays in the loop follow each other without being refused.
        configureScene { intervalSeconds = 0 }
        enterGame()
        game.PlayAdsBridge(1, "home")
        idle()
        val dialog = AdManager.interstitialAd!!.dialog!!
        assertTrue(dialog.isShowing)
        // Set before closing, because closing reloads the scene ad with the current itemType.
        AdRegistry.itemType = 102
        dialog.adLayout.findViewById<View>(R.id.ad_close)!!.performClick()
        idle()
        assertFalse(dialog.isShowing)
        for (next in listOf(150, 0)) {
            // Each pass checks that the reload used the type set before it, then plays it, so
            // kinds 102 and 150 are each shown.
            assertEquals(AdRegistry.itemType, sceneItem.type)
            AdRegistry.itemType = next
            game.PlayAdsBridge(1, "home")
            idle()
        }
        assertEquals(listOf("108:1", "108:1", "108:1"), responses())
    }

    @Test
    fun playAdsBelowTheMinLevelOrWithinTheIntervalAnswers1000() {
        startScreen()
        // Level 2 is below the minimum and is answered 1000. Level 3 is shown (1). The next play
        // falls inside the default 90-second interval, so it is answered 1000.
        configureScene { minLevel = 3 }
        enterGame()
        game.PlayAdsBridge(2, "home")
        game.PlayAdsBridge(3, "home")
        idle()
        AdManager.interstitialAd!!.dialog!!.dismiss()
        idle()
        game.PlayAdsBridge(3, "home")
        idle()
        assertEquals(listOf("108:1000", "108:1", "108:1000"), responses())
    }

    @Test
    fun failedInterstitialLoadsRetryNineTimesWhileOnlineAndPlayAdsWithoutAnAdAnswers0() {
        AppLovinSdk.noFill = true
        AdRegistry.itemType = 102
        startScreen()
        enterGame()
        // A count of 10 is the first attempt plus the nine retries.
        assertEquals(10, AdManager.interstitialRetryCount)
        game.PlayAdsBridge(1, "home")
        idle()
        assertEquals(listOf("108:0"), responses())

        AppLovinSdk.noFill = false
        // A successful reload resets the retry count to 0.
        game.LoadAdsBridge()
        idle()
        assertTrue(sceneItem.isLoaded && AdManager.interstitialRetryCount == 0)
        // Offline, the already loaded ad still shows and is answered 1; the failed reload after it
        // is not retried, so the count stays at 1.
        setOffline()
        AppLovinSdk.noFill = true
        game.PlayAdsBridge(1, "home")
        idle()
        assertEquals(listOf("108:0", "108:1"), responses())
        assertEquals(1, AdManager.interstitialRetryCount)
    }

    @Test
    fun watchVideoShowsTheLoadedAdAndAnswersItsReward() {
        startScreen()
        enterGame()
        game.WatchVideoBridge()
        idle()
        assertEquals(listOf("103:1"), responses())
        assertTrue(AdManager.currentAd!!.isLoaded)
    }

    @Test
    fun watchVideoClosedBeforeTheRewardAnswers2AndSilenceAnswers0After10Seconds() {
        // The value stored for module 772 under "reward_virtual_id" is the one the strategy
        // reports as activated at the end.
        AbTestManager.getInstance(app).values["772:reward_virtual_id"] = 5
        startScreen()
        enterGame()
        val holder = AdManager.currentAd!!
        // The listener is detached and driven by hand, so the close arrives before any reward and
        // is answered 2.
        val listener = holder.loadingAdListener!!
        holder.loadingAdListener = null
        game.WatchVideoBridge()
        idle()
        listener.d()
        listener.onAdClose()
        idle()
        assertEquals(listOf("103:2"), responses())

        game.WatchVideoBridge()
        idle()
        AdManager.releaseCurrentAd()
        idle()
        game.WatchVideoBridge()
        idle()
        // After the ad is released, the pending video calls get no answer until 10 seconds pass,
        // and then get a single 0.
        idleFor(10)
        assertEquals(listOf("103:2", "103:0"), responses())
        assertEquals(listOf(5), (AdRegistry.getInstance().strategy as AdStrategy).activated)
    }

    @Test
    fun watchVideoWithoutALoadedAdWaitsInTheLoadingDialogAndShowsTheAdOnceLoaded() {
        RewardAdHolder.noFill = true
        startScreen()
        enterGame()
        // Two calls open one loading dialog; once the ad loads, the dialog closes and only one
        // answer of 1 is sent.
        game.WatchVideoBridge()
        game.WatchVideoBridge()
        idle()
        assertTrue(LoadingAdDialogFragment.isVisible)
        RewardAdHolder.noFill = false
        AdManager.releaseCurrentAd()
        idle()
        assertFalse(LoadingAdDialogFragment.isAdded)
        assertEquals(listOf("103:1"), responses())
    }

    @Test
    fun watchVideoAnswers0WhenTheDialogIsLeftOrTimesOutOrWhenOffline() {
        RewardAdHolder.noFill = true
        startScreen()
        enterGame()
        game.WatchVideoBridge()
        idle()
        // Leaving with back, a 10-second timeout and being offline each end with 0; offline, the
        // dialog never opens.
        LoadingAdDialogFragment.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertFalse(LoadingAdDialogFragment.isAdded)
        game.WatchVideoBridge()
        idle()
        assertTrue(LoadingAdDialogFragment.isVisible)
        idleFor(10)
        assertFalse(LoadingAdDialogFragment.isAdded)
        setOffline()
        game.WatchVideoBridge()
        idle()
        assertFalse(LoadingAdDialogFragment.isAdded)
        assertEquals(listOf("103:0", "103:0", "103:0"), responses())
    }

    @Test
    fun laterStartShowsTheAppOpenAdOrTheRewardVideoTheControllerAsksFor() {
        laterStart()
        AdRegistry.itemType = 41
        startScreen()
        enterGame()
        assertTrue(UnityPlayer.messages.contains("PlatformToUnity/NotifyOpenAdsShow/"))
        // The item holds an AppOpenAd that is no longer loaded, and no app-open ad is marked as
        // showing.
        assertTrue(openItem.ad is AppOpenAd && !openItem.isLoaded && !AdManager.isOpenAdShowing)

        // With type 185 and isFlag set, showAppOpenAd shows a reward video instead.
        AdRegistry.itemType = 185
        AppOpenController.getInstance().isFlag = true
        AdManager.instance.showAppOpenAd()
        idle()
        assertEquals(1, RewardVideoManager.Holder.instance.shownCount)
    }

    @Test
    fun appOpenFailuresRetryNineTimesAndNothingShowsWhilePausedOrForVip() {
        laterStart()
        AdRegistry.itemType = 102
        AppLovinSdk.noFill = true
        startScreen()
        // The first attempt plus nine retries, all with no fill.
        assertEquals(10, AdManager.openAdRetryCount)

        AdRegistry.itemType = 41
        // After finishing loading the manager is paused, so the ad loads but is not shown.
        game.FinishLoadingBridge()
        idle()
        assertTrue(AdManager.isPaused)
        AdManager.instance.showAppOpenAd()
        idle()
        assertTrue(openItem.isLoaded)
        AdManager.isPaused = false
        // A VIP flag in prefs likewise keeps the loaded ad from showing.
        app.getSharedPreferences(app.packageName, 0).edit().putBoolean("key_is_vip", true).commit()
        AdManager.instance.showAppOpenAd()
        idle()
        assertTrue(openItem.isLoaded && !AdManager.isOpenAdShowing)
    }
}
