package ads.manager;

import ads.bundle.AdResponseBundle;
import ads.mediation.loader.AdLoadCallback;

/**
 * Gets the outcome of AdLoader.loadAd: exactly one of the two calls per load.
 */
public interface AdLoadListener extends AdLoadCallback {
    void onAdLoadSuccess(AdResponseBundle bundle);

    void onAdLoadFail(int code, String msg);
}
