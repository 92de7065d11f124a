package sdk.statistics;

import android.content.Context;

import com.rallemex.flip.win.R;

import ads.config.AdRequestConfig;
import ads.source.bean.AdSourceInfo;
import k.g.b.e_2;

/**
 * Uploads ad stats records through the app's 103 stats uploader.
 */
public class AdDataTrack {

    /**
     * Record: fid||adId||ad_request||1||entrance||vmId||dataSource||||, the cost time slot left empty.
     */
    public static void uploadRequest(Context ctx, String adId, String entrance, AdSourceInfo source, AdRequestConfig config) {
        upload(ctx, adId, "ad_request", 1, entrance, source.getVirtualModuleId(), source.getAdvDataSource(), null);
    }

    /**
     * result is the ad count on success, -1 on failure and -2 on timeout.
     */
    public static void uploadResult(Context ctx, String adId, String entrance, int result, AdSourceInfo source, long costTime, AdRequestConfig config) {
        upload(ctx, adId, "ad_result", result, entrance, source.getVirtualModuleId(), source.getAdvDataSource(), costTime);
    }

    /**
     * Sends "fid||field||...||": the function id first, every field followed by "||", null as "".
     */
    public static void upload(Context ctx, Object... fields) {
        String functionId = ctx.getString(R.string.fungame_103function_id);
        StringBuilder record = new StringBuilder(functionId).append("||");
        for (Object field : fields) {
            record.append(field != null ? field : "").append("||");
        }
        e_2.n(ctx).D(103, Integer.parseInt(functionId), null, record.toString(), null);
    }
}
