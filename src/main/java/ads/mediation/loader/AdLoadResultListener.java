package ads.mediation.loader;

/**
 * Declares no methods. LoadCallback supplies onSuccess, onFail and onTimeout.
 */
public interface AdLoadResultListener {
}
