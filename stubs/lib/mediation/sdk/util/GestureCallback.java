// Stand-in for the maker's gesture callback: a gesture listener tied to its helper.
package lib.mediation.sdk.util;

import android.view.GestureDetector;

public class GestureCallback extends GestureDetector.SimpleOnGestureListener {
    public final GestureHelper helper;

    public GestureCallback(GestureHelper helper) {
        this.helper = helper;
    }
}
