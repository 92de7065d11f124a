package tracking.revenue;

import android.app.Activity;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

import ads.config.AdRequestConfig;
import ads.source.bean.AdSourceInfo;
import sdk.statistics.AdDataTrack;

/**
 * Sends ad revenue and the public IP through the same uploader as AdDataTrack.
 */
public class AdPaidEventReporter {

    /**
     * Record: fid||vmId||dataSource||entrance||adKind||micros||currency||precision||adapter||responseId||.
     * A null responseInfo leaves the last two slots empty.
     */
    public static void reportPaidEvent(AdRequestConfig config, AdSourceInfo source, String adKind, AdValue adValue, ResponseInfo responseInfo) {
        AdDataTrack.upload(config.context, source.getVirtualModuleId(), source.getAdvDataSource(), config.entrance, adKind,
                adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(),
                responseInfo != null ? responseInfo.getMediationAdapterClassName() : null,
                responseInfo != null ? responseInfo.getResponseId() : null);
    }

    /**
     * Record: fid||ip||. ip is the public IP, or "NULL" when the lookup failed.
     */
    public static void report(String ip, Activity activity) {
        AdDataTrack.upload(activity, ip);
    }
}
