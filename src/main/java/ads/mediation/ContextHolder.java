/*
 * Abstract context wrapper built over a null base context; unwrapContext returns its argument
 * unchanged for every input, and getWrappedContext calls isReady and then returns this holder.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public abstract class ContextHolder extends ContextWrapper {
    protected ContextHolder() {
        super(null);
    }

    public static Context unwrapContext(Context context) {
        if (context instanceof Activity) {
            return context;
        }

        if (context instanceof ContextHolder) {
            return context;
        }

        return context;
    }

    public Context getWrappedContext() {
        isReady();
        return this;
    }

    public abstract boolean isReady();
}
