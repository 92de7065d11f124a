package sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Load timer: calls onTimeout once after the timeout, unless cancel() came first.
 */
public class AdLoadTracker {
    private volatile boolean cancelled;
    private Handler handler;
    private Runnable timeoutTask;

    /**
     * A null handler means the main looper, so onTimeout runs on the main thread.
     */
    public synchronized void start(long timeoutMillis, final TrackerCallback callback, Handler handler) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // The flag covers a cancel on another thread after the task was taken off the queue.
                if (!cancelled) {
                    callback.onTimeout();
                }
            }
        };
        this.handler.postDelayed(timeoutTask, timeoutMillis);
    }

    public synchronized void cancel() {
        cancelled = true;
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    public abstract static class TrackerCallback {
        public abstract void onTimeout();
    }
}
