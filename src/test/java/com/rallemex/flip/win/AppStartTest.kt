/*
 * Robolectric tests that start the game application and its UnityPlayerActivity, then check what
 * each start path leaves in shared singletons such as AdPrefs, AdManager, SdkManager and
 * AdRegistry. They cover SDK setup, first versus later start, lifecycle and input forwarding to
 * the Unity player, reward answers around pause and resume, and teardown on destroy. Each test
 * drives the screen through startScreen, enterGame and idle before asserting.
 */
package com.rallemex.flip.win

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Process
import android.view.KeyEvent
import android.view.MotionEvent
import app.ads.AdManager
import app.ads.LoadingAdListener
import app.ads2.AdPrefs
import app.startup.ActivityLogger
import app.startup.StartupInit
import com.cs.bd.ad.AdSdkApi
import com.cs.bd.buychannel.BuyChannelApi
import com.unity3d.player.UnityPlayer
import adsdk.ads.AdRegistry
import adsdk.appopen.AppOpenController
import adsdk.ads.strategy.AdStrategy
import lib.channel.stats.SdkManager
import lib.mediation.sdk.AdSdk
import lib.mediation.sdk.dispatch.AdDispatcher
import lib.mediation.sdk.module.AdModuleManager
import lib.mediation.sdk.reward.RewardAdHolder
import lib.mediation.sdk.util.GestureHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.io.File

@RunWith(FreshProcessRunner::class)
class AppStartTest {
    /** The README's start: the app, then its screen resumed; prints what reached the game. */
    @Test
    fun startsTheGameScreen() {
        val screen = startScreen().get()
        assertSame(screen.mUnityPlayer, screen.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
        enterGame()
        println("Reached the game: " + UnityPlayer.messages)
        assertTrue(UnityPlayer.messages.contains("PlatformToUnity/UnityLog/0"))
    }

    @Test
    fun applicationStartSetsUpTheSdks() {
        // Setup values are compared with string resources read by id, so changing a resource also
        // changes the expected value.
        assertEquals(app.getString(2131689524), SdkManager.appKey)
        assertEquals(setOf(UnityPlayerActivity::class.java), SdkManager.activityClasses)
        val buy = BuyChannelApi.initParams.values
        assertEquals(listOf(app.getString(2131689524), 45, app.getString(2131689525)), listOf(buy.productKey, buy.functionId, buy.cid))
        assertTrue(AdPrefs.installTime > 0)
        assertEquals(AdPrefs.installTime, AdSdkApi.initConfig.installTime)
        assertEquals(app.getString(2131689525).toInt(), AdSdk.params.values.cid)
        assertEquals(listOf(657, 638, 796), k.f.a.a_2.lastRequest.productIds.toList())
        assertEquals(1, AdPrefs.lastVersionCode)

        // Activities started from the application context get different flags by target. The game
        // screen gets only FLAG_ACTIVITY_NEW_TASK, while the AdActivity class name also gets
        // FLAG_ACTIVITY_CLEAR_TOP.
        app.startActivity(Intent(app, UnityPlayerActivity::class.java))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).nextStartedActivity.flags)
        app.startActivity(Intent().setClassName(app, "com.google.android.gms.ads.AdActivity"))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(app).nextStartedActivity.flags)
    }

    @Test
    fun laterSetUpKeepsTheInstallTimeAndRefusesACidOfZero() {
        val application = app as GameApplication
        // installTime is preset and isInitialized is reset so that onCreate runs setup again. The
        // preset 123 must survive, which shows that setup keeps an existing install time.
        AdPrefs.installTime = 123L
        StartupInit.isInitialized = false
        application.onCreate()
        assertEquals(123L, AdPrefs.installTime)

        StartupInit.isInitialized = false
        RuntimeEnvironment.setQualifiers("mcc999")
        assertThrows(IllegalArgumentException::class.java) { application.onCreate() }
    }

    @Test
    fun firstStartLooksUpTheIpAndNotifiesTheGameInsteadOfAnAppOpenAd() {
        startScreen()
        assertTrue(AdPrefs.firstStartState)
        assertNull(AdRegistry.getInstance().getAdRequest(AppOpenController.getInstance().adId))
        // The IP report arrives later, so the test polls the uploader's records every 50 ms for up
        // to 20 seconds. It waits for a record ending in "||NULL||", the form
        // AdPaidEventReporter.report writes when the lookup failed.
        val records = k.g.b.e_2.n(app).records
        val deadline = System.currentTimeMillis() + 20_000
        while (records.none { it.endsWith("||NULL||") } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(records.any { it.endsWith("||NULL||") })
        enterGame()
        assertTrue(UnityPlayer.messages.contains("PlatformToUnity/NotifyOpenAdsShow/"))

        // After entering the game, the rewarded holder is the current ad. The interstitial scene
        // is both AdManager.interstitialAd and a registered dispatcher listener, and its ad is
        // already loaded.
        assertSame(RewardAdHolder.instance, AdManager.currentAd)
        assertTrue(AdManager.currentAd!!.loadingAdListener is LoadingAdListener)
        val scene = AdSdk.scenes["SceneAd"]!!
        assertSame(scene, AdManager.interstitialAd)
        assertTrue(AdDispatcher.getInstance(app).listeners["772" + AdDispatcher.keySeparator + "ad_config"]!!.contains(scene))
        assertTrue(AdRegistry.getInstance().getAdItem(scene.adId)!!.isLoaded)
    }

    @Test
    fun laterStartRequestsTheAppOpenAdAndTakesTheSavedSceneId() {
        // Setting firstStartApp to false marks this as a later start. The scene id saved in
        // sceneId-1.txt under the cache dir must end up in the interstitial ad's sceneId.
        AdPrefs.firstStartState = true
        AdPrefs.firstStartApp = false
        File(app.cacheDir, "sceneId-1.txt").writeText("7")
        startScreen()
        assertNotNull(AdRegistry.getInstance().getAdRequest(AppOpenController.getInstance().adId))
        assertEquals(7, AdManager.interstitialAd!!.sceneId)
    }

    @Test
    fun lifecycleAndInputReachUnity() {
        // The ActivityLogger is found by reflection in Application's private lifecycle-callback
        // list, and exactly one must be registered.
        val logger = (android.app.Application::class.java.getDeclaredField("mActivityLifecycleCallbacks")
            .apply { isAccessible = true }.get(app) as List<*>).filterIsInstance<ActivityLogger>().single()
        val controller = startScreen()
        val screen = controller.get()
        assertEquals(1, logger.activityCount)
        val events = screen.mUnityPlayer.events
        events.clear()
        // While an app-open ad is showing, a pause must not reach the Unity player. Once it ends,
        // resume, pause and stop produce resume, pause, pause and focus:false.
        AdManager.isOpenAdShowing = true
        controller.pause()
        assertEquals(emptyList<String>(), events)
        AdManager.isOpenAdShowing = false
        controller.resume().pause().stop()
        assertEquals(listOf("resume", "pause", "pause", "focus:false"), events)
        assertEquals(0, logger.activityCount)

        events.clear()
        // Forwarded calls are recorded in order. The three memory calls yield only two lowMemory
        // events, so one of them is not forwarded. The back key also counts once in GestureHelper.
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        screen.onWindowFocusChanged(true)
        screen.onLowMemory()
        screen.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        screen.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        screen.onConfigurationChanged(Configuration(screen.resources.configuration))
        assertEquals(listOf("inject:MotionEvent", "inject:KeyEvent", "focus:true", "lowMemory", "lowMemory", "configurationChanged"), events)
        assertEquals(1, GestureHelper.getInstance().backPressedCount)
    }

    @Test
    fun pauseWithTheLoadingDialogOpenAnswersNoRewardOnResume() {
        // With noFill set, watching a video leaves the loading dialog visible. The pause must
        // close it, and the resume that follows must produce the last response.
        RewardAdHolder.noFill = true
        val controller = startScreen()
        enterGame()
        game.WatchVideoBridge()
        idle()
        assertTrue(com.rallemex.flip.win.ads.LoadingAdDialogFragment.isVisible)
        controller.pause()
        assertFalse(com.rallemex.flip.win.ads.LoadingAdDialogFragment.isVisible)
        controller.resume()
        assertEquals("103:0", responses().last())
    }

    @Test
    fun resumeSendsNoRewardTenSecondsLaterWhileARewardIsAwaited() {
        val controller = startScreen()
        enterGame()
        // With the loading listener cleared, a pause and resume while a reward is awaited must
        // produce exactly one response after ten idle seconds. It must also leave no strategy
        // activated.
        AdManager.currentAd!!.loadingAdListener = null
        game.WatchVideoBridge()
        idle()
        controller.pause().resume()
        idleFor(10)
        assertEquals(listOf("103:0"), responses())
        assertTrue((AdRegistry.getInstance().strategy as AdStrategy).activated.isEmpty())
    }

    @Test
    fun destroyUndoesTheAdSetupAndEndsTheProcess() {
        val controller = startScreen()
        // The holder, its module and its video are captured before destroy, because destroy clears
        // RewardAdHolder.instance. The test then checks that each was released or destroyed.
        val holder = AdManager.currentAd!!
        val module = AdModuleManager.getInstance().store.modules[holder.position]!!
        val video = holder.rewardedVideoAd
        controller.pause().stop().destroy()
        assertNull(AdDispatcher.getInstance(app).listeners["772" + AdDispatcher.keySeparator + "reward_virtual_id"])
        assertTrue(module.released && video.destroyed)
        assertNull(RewardAdHolder.instance)
        assertFalse(game.unRegisterObserver(UnityPlayerActivity::class.java.simpleName))
        assertEquals("destroy", controller.get().mUnityPlayer.events.last())
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
