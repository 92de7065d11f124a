package lib.game.app.startup.ads

import android.view.MotionEvent
import android.view.View

/**
 * The gesture helper's touch listener. It consumes no touch, so every touch still reaches Unity.
 */
class AdClickListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = false
}
