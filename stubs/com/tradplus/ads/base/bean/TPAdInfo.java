// Stand-in for TradPlus's TPAdInfo: describes a loaded ad by the unit id it was loaded for.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public final String tpAdUnitId;

    public TPAdInfo(String tpAdUnitId) {
        this.tpAdUnitId = tpAdUnitId;
    }
}
