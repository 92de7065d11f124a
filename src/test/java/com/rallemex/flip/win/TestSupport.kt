package com.rallemex.flip.win

import android.net.ConnectivityManager
import android.os.Looper
import com.rallemex.flip.win.unityevent.UnityEventHandler
import com.unity3d.player.UnityPlayer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

val app get() = RuntimeEnvironment.getApplication()
val game get() = UnityEventHandler.getInstance()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Starts the app's screen as the launcher does and lets the posted start-up work run. */
fun startScreen(): ActivityController<UnityPlayerActivity> =
    Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().also { idle() }

/** The game enters: it is sent what was queued for it. */
fun enterGame() {
    game.EnterGameBridge()
    idle()
}

/** The answers that reached the game, e.g. "108:1". */
fun responses() = UnityPlayer.messages.filter { it.startsWith("PlatformToUnity/Response/") }.map { it.substringAfterLast('/') }

fun setOffline() {
    val cm = app.getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setActiveNetworkInfo(null)
}
