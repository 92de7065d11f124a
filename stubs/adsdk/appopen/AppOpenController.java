// Stand-in for the maker's app-open ad controller: holds the activity, callback and flags it is given.
package adsdk.appopen;

import android.app.Activity;

import adsdk.AdCallback;
import adsdk.ads.AdRegistry;
import adsdk.ads.AdRequest;

public class AppOpenController {
    private static final AppOpenController sInstance = new AppOpenController();
    public boolean isEnabled = true;
    public boolean isReady = true;
    public boolean isFlag;
    public boolean isFlag2;
    public int adId = 2;
    public Activity activity;
    public AdCallback callback;

    public static AppOpenController getInstance() {
        return sInstance;
    }

    public void initAdRequest() {
        AdRegistry.getInstance().addRequest(new AdRequest(adId, () -> activity, () -> callback));
    }
}
