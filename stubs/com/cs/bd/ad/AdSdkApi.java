// Stand-in for the maker's ad SDK API: keeps what it is given; calculateCDays counts calendar days since the
// first start, 1-based.
package com.cs.bd.ad;

import android.content.Context;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import k.g.a.b.m.c_2;
import k.h.a.c_2.Config;
import lib.channel.core.ad.params.AdInitConfig;

public class AdSdkApi {
    public static boolean enableLog;
    public static c_2 clientParams;
    public static AdInitConfig initConfig;
    public static String appKey;

    public static int calculateCDays(Context context, long firstStartTime) {
        if (firstStartTime <= 0) {
            return 1;
        }
        LocalDate first = Instant.ofEpochMilli(firstStartTime).atZone(ZoneId.systemDefault()).toLocalDate();
        return (int) Math.max(0, ChronoUnit.DAYS.between(first, LocalDate.now())) + 1;
    }

    public static void setClientParams(Context context, c_2 params) {
        clientParams = params;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    /** Sets up the SDK's channel config, which the app syncs when its buy channel changes. */
    public static void initSDK(Context context, String processName, String did, String advertisingId, String key,
                               AdInitConfig config) {
        appKey = key;
        initConfig = config;
        k.h.a.c_2.b = new Config();
        k.h.a.c_2.c = context;
        k.h.a.c_2.d = true;
    }
}
