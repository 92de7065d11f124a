/*
 * Reports each paid event of an interstitial ad to AdPaidEventReporter under the "Interstitial"
 * label, combining the ad config and source held by its load callback with the ad's response info
 * read when the event arrives.
 */
package ads.mediation;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import tracking.revenue.AdPaidEventReporter;

public class InterstitialPaidListener implements OnPaidEventListener {
    public final InterstitialLoadCallback loadCallback;
    public final InterstitialAd interstitialAd;

    public InterstitialPaidListener(InterstitialLoadCallback loadCallback, InterstitialAd interstitialAd) {
        this.loadCallback = loadCallback;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        AdPaidEventReporter.reportPaidEvent(loadCallback.adConfig, loadCallback.adSource, "Interstitial", adValue, interstitialAd.getResponseInfo());
    }
}
