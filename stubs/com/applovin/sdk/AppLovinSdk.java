// Stand-in for AppLovin's AppLovinSdk: marks the MAX SDK as present and holds the stand-ins' "no fill" switch.
package com.applovin.sdk;

public class AppLovinSdk {
    /** When true, every MAX stand-in load answers "load failed" (204 "No Fill"). */
    public static boolean noFill;
}
