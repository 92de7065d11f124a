/*
 * Starts one background HandlerThread when the object is first used. Its handler ignores messages,
 * so only Runnables posted to it do any work.
 */
package app.stats

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

object HandlerHolder {
    private val workerThread = HandlerThread("funmall-handler").apply {
        start()
    }
    var handler = WorkerHandler(workerThread.looper)

    class WorkerHandler(looper: Looper): Handler(looper) {
        override fun handleMessage(msg: Message) {}
    }
}
