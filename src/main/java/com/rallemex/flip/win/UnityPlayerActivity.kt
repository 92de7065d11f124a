/*
 * Hosts the Unity player as the whole content view and forwards lifecycle, focus, memory,
 * configuration and input events to it. On the first start, onCreate also looks up the public IP
 * on a background thread and reports it. Once per process, guarded by AdManager.isAdReady, it
 * builds the shared reward ad holder, registers and configures the "SceneAd" interstitial scene,
 * and starts interstitial or app-open ads. State is shared through singletons such as AdManager,
 * RewardAdHolder, AdSdk.scenes, GestureHelper and UnityEventHandler. onPause and onResume use a
 * delayed task and the isLoading flag to answer pending reward requests, and onDestroy undoes the
 * reward ad registration before ending the process.
 */
package com.rallemex.flip.win

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.rallemex.flip.win.ads.LoadingAdDialogFragment
import com.rallemex.flip.win.unityevent.UnityEventHandler
import com.facebook.ads.RewardedVideoAd
import com.ironsource.mediationsdk.IronSource
import com.unity3d.player.UnityPlayer
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import tracking.revenue.AdPaidEventReporter
import lib.game.app.startup.ads.AdClickListener
import app.ads.AdManager
import app.ads.LoadingAdListener
import app.bridge.BridgeImpl
import app.ads2.AdPrefs
import lib.mediation.sdk.AdSdk
import lib.mediation.sdk.dispatch.AdDispatcher
import lib.mediation.sdk.interstitial.InterstitialLoader
import lib.mediation.sdk.module.AdModule
import lib.mediation.sdk.module.AdModuleManager
import lib.mediation.sdk.module.owner.ModuleOwner
import lib.mediation.sdk.module.registry.ModuleRegistry
import lib.mediation.sdk.reward.RewardAdHolder
import lib.mediation.sdk.scene.SceneAd
import lib.mediation.sdk.util.GestureCallback
import lib.mediation.sdk.util.GestureHelper
import lib.mediation.sdk.util.Utils
import org.json.JSONException
import org.json.JSONObject

class UnityPlayerActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; every override below uses it, so a call before onCreate throws for an
     * uninitialized lateinit.
     */
    lateinit var mUnityPlayer: UnityPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Rewrites the "unity" extra before the player is built, and a missing extra becomes an
        // empty string.
        getIntent().putExtra(
            "unity",
            updateUnityCommandLineArguments(getIntent().getStringExtra("unity") ?: "")
        )
        mUnityPlayer = UnityPlayer(this)
        setContentView(mUnityPlayer)
        mUnityPlayer.requestFocus()
        // Set after the player exists, and onDestroy never clears it.
        instance = this
        // firstStartState is set to true right after the thread starts, not when the lookup ends,
        // so a failed lookup is not tried again on later starts.
        if (!AdPrefs.firstStartState) {
            // On the first start, look up the public IP and report it
            Thread {
                try {
                    val url: URL = URL("http://ip-api.com/json/?fields=query")
                    val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                    val responseCode: Int = connection.getResponseCode()
                    // Any other response code reports nothing, while IO and JSON failures report
                    // "NULL". Example: a 500 response sends no report at all.
                    if (responseCode == 200) {
                        connection.getInputStream().also {
                            val reader: BufferedReader =
                                BufferedReader(InputStreamReader(it, "gb2312"))
                            val builder: StringBuilder = StringBuilder()
                            var line: String? = null
                            while (reader.readLine().also { line = it } != null) {
                                builder.append(line)
                            }
                            it.close()
                            // A missing "query" field throws JSONException and ends in the "NULL"
                            // report.
                            val jsonObject: JSONObject = JSONObject(builder.toString())
                            AdPaidEventReporter.report(
                                jsonObject.getString("query"),
                                this@UnityPlayerActivity
                            )
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    AdPaidEventReporter.report("NULL", this@UnityPlayerActivity)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    AdPaidEventReporter.report("NULL", this@UnityPlayerActivity)
                }
            }.start()
            AdPrefs.firstStartState = true
        } else if (AdPrefs.settings.isFirstStartApp()) {
            // This runs before the first-start-app check further down, so on a later start the
            // cleared flag already sends that check to the app-open ad path.
            AdPrefs.firstStartApp = false
        }
        // One-time ad setup for this process
        if (!AdManager.isAdReady) {
            val enable: Boolean = AdPrefs.adSwitch
            AdManager.currentActivity = this
            // The outer test skips the lock when a valid holder exists. The inner test repeats it
            // under the class lock, so two racing threads create only one holder.
            if (RewardAdHolder.instance == null || !RewardAdHolder.isValid) {
                synchronized(RewardAdHolder::class.java) {
                    if (RewardAdHolder.instance == null || !RewardAdHolder.isValid) {
                        RewardAdHolder.instance = RewardAdHolder(this)
                    }
                }
            }
            val ad: RewardAdHolder? = RewardAdHolder.instance
            AdManager.currentAd = ad
            if (ad != null) {
                ad.loadingAdListener = LoadingAdListener()
            }
            AdManager.releaseCurrentAd()
            var sceneAd: SceneAd? = null
            // sceneAd stays null when "SceneAd" is already registered, so the setup block below
            // runs only for a scene created here.
            if (!AdSdk.scenes.containsKey("SceneAd")) {
                try {
                    sceneAd = SceneAd::class.java.newInstance()
                    AdSdk.scenes.put("SceneAd", sceneAd)
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
            if (sceneAd != null) {
                // The mediation SDK must already be set up, which AdSdk.init in
                // GameApplication.onCreate does.
                if (!AdSdk.isInitialized) {
                    throw IllegalStateException("advertising sdk has not init")
                }
                if (!sceneAd.isInitialized) {
                    sceneAd.moduleId = 1
                    sceneAd.context = AdSdk.context
                    AdDispatcher.getInstance(sceneAd.context).register(772, "ad_config", sceneAd)
                    sceneAd.loadLocalConfig()
                    // The local config is loaded first, then a cached id from "sceneId-1.txt"
                    // (moduleId is 1) overrides its scene id, and only then is the config applied.
                    // Non-numeric file content makes Integer.valueOf throw.
                    val savedSceneId = Utils.readCacheFile("sceneId-" + sceneAd.moduleId + ".txt")
                    if (savedSceneId != null) {
                        sceneAd.sceneId = Integer.valueOf(savedSceneId)
                    }
                    sceneAd.applySceneConfig()
                    sceneAd.isInitialized = true
                }
            }
            // Read back from the map rather than taken from sceneAd, so a scene registered earlier
            // is also wired up and loaded.
            val registeredScene: SceneAd? = AdSdk.scenes.get("SceneAd")
            AdManager.interstitialAd = registeredScene
            if (registeredScene != null) {
                registeredScene.adListener = AdManager::applyConfig
                registeredScene.startLoad()
            }
            AdManager.instance.showInterstitialAd()
            // While the first-start-app flag is still set, Unity is only told that open ads show;
            // otherwise the interstitial loader starts and an app-open ad is shown.
            if (!AdPrefs.settings.isFirstStartApp()) {
                val helper: InterstitialLoader = InterstitialLoader.getInstance()
                helper.callback = AdManager::showAppOpenAdForConfig
                helper.start()
                AdManager.instance.showAppOpenAd()
            } else {
                UnityEventHandler.getInstance().notifyOpenAdsShow()
            }
            // Set last, so an exception earlier in the block leaves it false and the whole block
            // runs again on the next onCreate in this process.
            AdManager.isAdReady = true
        }
        val gestureHelper: GestureHelper = GestureHelper.getInstance()
        gestureHelper.activity = this
        gestureHelper.isEnabled = false
        if (gestureHelper.gestureCallback == null) {
            gestureHelper.gestureCallback = GestureCallback(gestureHelper)
            GestureDetector(gestureHelper.activity, gestureHelper.gestureCallback)
        }
        GestureHelper.getInstance().touchListener = AdClickListener()
        // Keyed by the class simple name, the same key onDestroy unregisters.
        UnityEventHandler.getInstance().registerObserver(
            UnityPlayerActivity::class.java.simpleName,
            BridgeImpl()
        )
    }

    fun updateUnityCommandLineArguments(cmdLine: String): String {
        return cmdLine
    }

    /**
     * setIntent comes first so getIntent returns the new intent while Unity handles it.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        mUnityPlayer.newIntent(intent)
        super.onNewIntent(intent)
    }

    // Quit Unity
    override fun onDestroy() {
        // Tears down the shared reward ad: its dispatcher listener, its queued messages, its
        // rewarded video and its ad module.
        val ad: RewardAdHolder? = AdManager.currentAd
        if (ad != null) {
            val dispatcher: AdDispatcher = AdDispatcher.getInstance(ad.activity)
            val dispatchListener: AdDispatcher.Listener? = ad.dispatchListener
            if (dispatcher.listeners != null && dispatchListener != null) {
                // Lists are keyed by "772", the separator and "reward_virtual_id". Only this
                // holder's listener is removed, and the key is dropped once its list is empty.
                val key = "772" + AdDispatcher.keySeparator + "reward_virtual_id"
                if (dispatcher.listeners.containsKey(key)) {
                    val list: ArrayList<AdDispatcher.Listener> = dispatcher.listeners.get(key)!!
                    list.remove(dispatchListener)
                    if (list.size == 0) {
                        dispatcher.listeners.remove(key)
                    }
                }
            }
            // Queued messages are cleared before the video and module are released, so no pending
            // callback reaches them afterward.
            ad.handler.removeCallbacksAndMessages(null)
            val rewardedVideoAd: RewardedVideoAd? = ad.rewardedVideoAd
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy()
                ad.rewardedVideoAd = null
            }
            val moduleManager: AdModuleManager = AdModuleManager.getInstance()
            val position: Int = ad.position
            // The module stored at the holder's position is removed from the store, from its
            // owner's registry by ad id, and from the manager's registry by position.
            val module: AdModule? = moduleManager.store.modules.remove(position)
            if (module != null) {
                val owner: ModuleOwner = module.owner
                val adId: Int = module.config.adId
                (owner as ModuleRegistry).remove(adId)
                module.handler.removeCallbacksAndMessages(null)
                module.release()
                module.listeners.clear()
            }
            (moduleManager.registry as ModuleRegistry).remove(position)
            if (AdModuleManager.isDebug) {
                String.format("[position:%d] destroyModule", position)
            }
            // Clearing both fields makes the holder check in onCreate build a new holder.
            RewardAdHolder.instance = null
            RewardAdHolder.isValid = false
        }
        UnityEventHandler.getInstance().unRegisterObserver(UnityPlayerActivity::class.java.simpleName)

        mUnityPlayer.destroy()
        super.onDestroy()

        // The process is ended after the player and activity are destroyed, so every in-memory
        // singleton is lost and the next launch starts a fresh process.
        Process.killProcess(Process.myPid())
    }

    // Pause Unity
    override fun onPause() {
        val ad: RewardAdHolder? = AdManager.currentAd
        if (ad != null) {
            IronSource.onPause(ad.activity)
        }
        // When the loading dialog is showing, it is dismissed and isLoading is set, so onResume
        // answers the reward request as failed with "0".
        if (LoadingAdDialogFragment.isAdded() && LoadingAdDialogFragment.isVisible()) {
            AdManager.isLoading = true
            LoadingAdDialogFragment.dismissAllowingStateLoss()
        }
        // Both delayed main-thread tasks are cancelled while paused; onResume posts the pending
        // task again.
        AdManager.rewardTimeoutTask?.let { AdManager.mainHandler.removeCallbacks(it) }
        AdManager.pendingTask?.let { AdManager.mainHandler.removeCallbacks(it) }
        super.onPause()
        // Unity keeps running while an app-open ad is showing.
        if (!AdManager.isOpenAdShowing) mUnityPlayer.pause()
    }

    // Resume Unity
    override fun onResume() {
        val ad: RewardAdHolder? = AdManager.currentAd
        if (ad != null) {
            IronSource.onResume(ad.activity)
        }
        // One cancelRewardWait runnable is made lazily and reused. Removing it before posting
        // keeps at most one in the queue. Example: resuming twice 3 s apart fires it once, 10000
        // ms after the second resume.
        if (AdManager.pendingTask == null) {
            AdManager.pendingTask = Runnable { AdManager.cancelRewardWait() }
        }
        AdManager.mainHandler.removeCallbacks(AdManager.pendingTask!!)
        AdManager.mainHandler.postDelayed(AdManager.pendingTask!!, 10000)
        // Pairs with onPause: a loading dialog dismissed there becomes a failed reward response
        // here, sent once.
        if (AdManager.isLoading) {
            AdManager.sendRewardResponse(false, "0")
            AdManager.isLoading = false
        }
        super.onResume()
        mUnityPlayer.resume()
    }

    // Resume Unity and give it focus
    override fun onStart() {
        // onStart resumes the player and gives it focus, and onResume calls resume again.
        mUnityPlayer.resume()
        mUnityPlayer.windowFocusChanged(true)
        super.onStart()
    }

    // Pause Unity and take its focus away
    override fun onStop() {
        mUnityPlayer.pause()
        mUnityPlayer.windowFocusChanged(false)
        super.onStop()
    }

    // Low Memory Unity
    override fun onLowMemory() {
        super.onLowMemory()
        mUnityPlayer.lowMemory()
    }

    // Trim Memory Unity
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the critical running level is forwarded; every other trim level is ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory()
        }
    }

    // Capture Unity Events
    // MotionEvent
    override fun onGenericMotionEvent(motionEvent: MotionEvent): Boolean {
        // Dispatch any events not handled by another view to the unity player
        return mUnityPlayer.injectEvent(motionEvent)
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        return mUnityPlayer.injectEvent(motionEvent)
    }

    // KeyEvent
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // The back key first goes to GestureHelper and is then passed to Unity as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GestureHelper.getInstance().onBackPressed()
        }
        return mUnityPlayer.injectEvent(keyEvent)
    }

    override fun onKeyUp(keyCode: Int, keyEvent: KeyEvent): Boolean {
        return mUnityPlayer.injectEvent(keyEvent)
    }

    // Configuration
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mUnityPlayer.configurationChanged(newConfig)
    }

    // Notify Unity of the focus change.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mUnityPlayer.windowFocusChanged(hasFocus)
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_MULTIPLE events go straight to Unity; every other key event takes normal
        // activity dispatch.
        return if (event.action == KeyEvent.ACTION_MULTIPLE) mUnityPlayer.injectEvent(event) else super.dispatchKeyEvent(
            event
        )
    }

    companion object {
        /**
         * Set in onCreate and never cleared, so it can still point at a destroyed activity until
         * the process ends.
         */
        var instance: UnityPlayerActivity? = null
    }
}
