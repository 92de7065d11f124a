package ads.mediation;

import android.location.Location;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.RequestParameters;

import java.util.EnumSet;
import java.util.List;

/**
 * Plain holder. Every field stays null until the caller assigns it.
 */
public class MoPubRequestParams {
    /**
     * The user's current location.
     */
    public Location location;
    /**
     * The fields to request when this ad is loaded.
     */
    public EnumSet<RequestParameters.NativeAdAsset> assets;
    /**
     * The ad renderers MoPub may use to render the ad.
     */
    public List<MoPubAdRenderer> renderers;
}
