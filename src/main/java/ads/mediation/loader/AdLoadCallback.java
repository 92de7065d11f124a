package ads.mediation.loader;

/**
 * Declares no methods. loadAd casts it to AdLoadListener to report results.
 */
public interface AdLoadCallback {
}
