package ads.mediation.loader;

import java.util.List;

/**
 * A strategy reports its load outcome here. LoadCallback adds onTimeout.
 */
public interface AdLoadResultListener {
    void onSuccess(List<Object> ads);

    void onError(int errCode, String failMsg);
}
