// Stand-in for the maker's ad request: the ad id with the owner's activity and callback, read when they are needed.
package adsdk.ads;

import android.app.Activity;

import java.util.function.Supplier;

import adsdk.AdCallback;

public class AdRequest {
    public final int adId;
    public final Supplier<Activity> activity;
    public final Supplier<AdCallback> callback;

    public AdRequest(int adId, Supplier<Activity> activity, Supplier<AdCallback> callback) {
        this.adId = adId;
        this.activity = activity;
        this.callback = callback;
    }
}
