/*
 * Pairs a request's config with its ad source in final fields, so both are fixed once at
 * construction and never reassigned.
 */
package ads.mediation;

import ads.config.AdRequestConfig;
import ads.source.bean.AdSourceInfo;

/**
 * Holds what InterstitialPaidListener reports with.
 */
public class InterstitialLoadCallback {
    public final AdRequestConfig adConfig;
    public final AdSourceInfo adSource;

    public InterstitialLoadCallback(AdRequestConfig adConfig, AdSourceInfo adSource) {
        this.adConfig = adConfig;
        this.adSource = adSource;
    }
}
