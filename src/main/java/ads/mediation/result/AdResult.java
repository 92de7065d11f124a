package ads.mediation.result;

/**
 * One loaded ad: the SDK ad object (or view) and its ad info, e.g. a MaxAd.
 */
public class AdResult {
    public final String adUnitId;
    public final Object ad;
    public final Object adInfo;

    public AdResult(String adUnitId, Object ad, Object adInfo) {
        this.adUnitId = adUnitId;
        this.ad = ad;
        this.adInfo = adInfo;
    }
}
