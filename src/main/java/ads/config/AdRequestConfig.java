package ads.config;

import android.content.Context;

/**
 * Settings of one ad request. Plain holder: the caller fills the fields.
 */
public class AdRequestConfig {
    /**
     * The loaders need an Activity here.
     */
    public Context context;
    public AdEventCallback callback;
    /**
     * Where in the app the ad is asked for; it goes into the stats records.
     */
    public String entrance;
    /**
     * Milliseconds before the load counts as timed out.
     */
    public long loadTimeout;
    /**
     * 1 tags the request for users under the age of consent.
     */
    public int tagForUnderAgeOfConsent;
    public String maxAdContentRating;

    /**
     * Events of a loaded ad. Each gets the object the loader chose (SDK ad or view).
     */
    public interface AdEventCallback {
        void onClicked(Object ad);

        void onHidden(Object ad);

        void onDisplayed(Object ad);

        void onRewarded(Object ad);

        void onRewardedVideoStarted(Object ad);

        void onRewardedVideoCompleted(Object ad);
    }
}
