// Stand-in for AppLovin MAX's MaxAd: a loaded ad, known only by its unit id.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
