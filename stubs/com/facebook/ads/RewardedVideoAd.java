// Stand-in for Facebook Audience Network's RewardedVideoAd: holds its placement id; destroy only marks it destroyed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd {
    public final String placementId;
    public boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void destroy() {
        destroyed = true;
    }
}
