package ads.mediation;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import ads.config.AdRequestConfig;

/**
 * Provides utility methods for building an {@link com.google.android.gms.ads.AdRequest}
 * and attaching user-specified extras to the AdMobAdapter.
 *
 */
public class AdRequestFactory {
    /**
     * Returns an {@link AdRequest.Builder} object that utilizes user-specified extras, pre-built.
     *
     * @param config the config of requesting ad
     * @return an {@link AdRequest.Builder} object.
     */
    public static AdRequest.Builder buildRequest(AdRequestConfig config) {
        // config must be non-null, since its fields are read directly.
        AdRequest.Builder req = new AdRequest.Builder();
        Bundle extrasBundle = new Bundle();
        // Only the value 1 adds the flag. Any other value leaves the key out rather than writing
        // false.
        if(1==config.tagForUnderAgeOfConsent) {
            extrasBundle.putBoolean("tag_for_under_age_of_consent", true);
        }

        // A null or empty rating is skipped, so the key is absent rather than empty.
        if(!TextUtils.isEmpty(config.maxAdContentRating)){
            extrasBundle.putString("max_ad_content_rating", config.maxAdContentRating);
        }

        // The bundle is attached even when it holds no keys.
        req.addNetworkExtrasBundle(AdMobAdapter.class, extrasBundle);

        return req;
    }
}
