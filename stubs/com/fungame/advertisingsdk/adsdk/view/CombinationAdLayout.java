// Stand-in for the maker's ad layout view: holds the item and enter animation it is bound to.
package com.fungame.advertisingsdk.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CombinationAdLayout extends FrameLayout {
    public Object adItem;
    public int enterAnimId;

    public CombinationAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAd(Object item, Object extra, ViewGroup container, int enterAnimId) {
        this.adItem = item;
        this.enterAnimId = enterAnimId;
    }
}
