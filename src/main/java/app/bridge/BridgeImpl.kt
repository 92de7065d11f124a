/*
 * Implements the game's bridge calls. Entering the game sets the enabled flag and sets up the
 * Unity event handler. Finishing loading updates AdManager flags, and the ad calls go to
 * AdManager.instance. Two of the hooks do nothing.
 */
package app.bridge

import app.ads.AdManager
import com.rallemex.flip.win.unityevent.UnityEventHandler

class BridgeImpl: ExtendedGameBridge {

    companion object {
        var enabled = false

    }

    override fun EnterGameBridge() {
        enabled = true;
        UnityEventHandler.getInstance().openUnityLog(false)
        UnityEventHandler.getInstance().setUseNetTime(true)
        // Pending messages are flushed only after logging and net-time settings are applied.
        UnityEventHandler.getInstance().sendAllPendingMessage()

    }

    override fun FinishLoadingBridge() {
        AdManager.isPaused = true
        AdManager.isOpenAdShowing = false
    }

    override fun EnterMainSceneBridge() {
    }

    override fun QuitGameBridge() {
    }

    override fun LoadAdsBridge() {
        AdManager.instance.showInterstitialAd()
    }

    override fun PlayAdsBridge(level: Int, entrance: String) {
        AdManager.instance.tryShowAd(level, entrance)

    }

    override fun WatchVideoBridge() {
        AdManager.instance.showRewardAd()
    }


}
