// Stand-in for the maker's gesture helper: holds the activity, callback and touch listener it is given.
package lib.mediation.sdk.util;

import android.app.Activity;
import android.view.View;

public class GestureHelper {
    private static final GestureHelper sInstance = new GestureHelper();
    public Activity activity;
    public boolean isEnabled;
    public GestureCallback gestureCallback;
    public View.OnTouchListener touchListener;
    public int backPressedCount;

    public static GestureHelper getInstance() {
        return sInstance;
    }

    public void onBackPressed() {
        backPressedCount++;
    }
}
