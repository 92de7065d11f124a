// Stand-in for TradPlus's TradPlusSdk: marks the TradPlus SDK as present and holds the stand-ins' "no fill" switch.
package com.tradplus.ads.open;

public class TradPlusSdk {
    /** When true, every TradPlus stand-in load answers onAdFailed (204 "No Fill"). */
    public static boolean noFill;
}
