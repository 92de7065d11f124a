/*
 * Pairs a request config with its ad source; getAdUnitId returns the source's first fb id, or null
 * when the source or its id array is null or empty.
 */
package ads.mediation.loader;

import ads.config.AdRequestConfig;
import ads.source.bean.AdSourceInfo;

public class AdLoadRequest {
    public final AdRequestConfig adConfig;
    public final AdSourceInfo adSource;

    public AdLoadRequest(AdRequestConfig adConfig, AdSourceInfo adSource) {
        this.adConfig = adConfig;
        this.adSource = adSource;
    }

    public String getAdUnitId() {
        String[] fbIds = adSource != null ? adSource.getFbIds() : null;
        return fbIds != null && fbIds.length > 0 ? fbIds[0] : null;
    }
}
