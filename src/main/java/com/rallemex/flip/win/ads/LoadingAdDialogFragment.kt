/*
 * Shows a full-screen loading dialog that the user cannot cancel, and tells Unity through
 * UnityEventHandler when it closes early. onActivityCreated hides the navigation bar, takes over
 * the back key and starts a 10-second timeout. The back key and the timeout both send the same
 * response string, and onDismiss removes the pending timeout.
 */
package com.rallemex.flip.win.ads

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.rallemex.flip.win.R
import com.rallemex.flip.win.unityevent.UnityEventHandler

object LoadingAdDialogFragment : DialogFragment() {
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    // 超时后通知Unity并关闭弹窗
    private val mTimeoutRunnable = Runnable {
        UnityEventHandler.getInstance().sendResponseToUnity("103:0")
        // Unity is notified even when this check fails; dismissing happens only while the fragment
        // is attached and showing.
        if (isVisible && isAdded)
            dismissAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                // Back is consumed (returns true) and sends the response even if the dialog is not
                // visible; every other key falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isVisible && isAdded)
                        dismissAllowingStateLoss()
                    UnityEventHandler.getInstance().sendResponseToUnity("103:0")
                    return true
                }
                return false
            }

        })
        mHandler.postDelayed(mTimeoutRunnable, 10000)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal, including one made by the back key or by the timeout itself, removes the
        // 10-second callback posted in onActivityCreated, so it cannot fire afterwards.
        mHandler.removeCallbacks(mTimeoutRunnable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullscreenDialogTheme)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }
}
