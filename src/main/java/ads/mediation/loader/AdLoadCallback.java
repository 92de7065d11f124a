package ads.mediation.loader;

/**
 * Declares no methods. loadAd2 casts it to AdLoadListener to report results.
 */
public interface AdLoadCallback {
}
