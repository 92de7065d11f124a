// Stand-in for the MaxAd objects AppLovin MAX hands to listeners: holds the unit id it was loaded for.
package com.applovin.mediation;

public class MaxAdImpl implements MaxAd {
    private final String adUnitId;

    public MaxAdImpl(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
