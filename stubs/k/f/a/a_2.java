// Stand-in for the maker's remote-config client, a server call: a request answers on the main looper with the
// response a run has handed to `response`, else through the failure callback. a(...) keeps each id report.
package k.f.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2 {
    public static String response;
    public static b lastRequest;
    /** Each report as "functionId|productIds|abTestIds|filterIds". */
    public static final List<String> reports = new ArrayList<>();

    public static void a(Context context, int functionId, int[] productIds, int[] abTestIds, int[] filterIds) {
        reports.add(functionId + "|" + Arrays.toString(productIds) + "|" + Arrays.toString(abTestIds) + "|"
                + Arrays.toString(filterIds));
    }

    /** The request's answer. */
    public interface c_2 {
        void a(String message, int code);

        void onResponse(String json);
    }

    /** The request builder. */
    public static class b {
        public int[] productIds;
        public a_3 packageType;
        public int b;
        public int c;
        public int d;
        public String e;
        public String f;
        public String k;
        public int h;
        public int i;
        public boolean l;

        public enum a_3 {
            MAIN_PACKAGE
        }

        public void c(int... ids) {
            productIds = ids;
        }

        public void b(a_3 type) {
            packageType = type;
        }

        public Request a(Context context) {
            return new Request(this);
        }
    }

    public static class Request {
        public final b params;

        Request(b params) {
            this.params = params;
        }

        public void b(String url, String body, c_2 callback) throws k.f.a.c.a_2 {
            lastRequest = params;
            String answer = response;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (answer != null) {
                    callback.onResponse(answer);
                } else {
                    callback.a("no response", -1);
                }
            });
        }
    }
}
