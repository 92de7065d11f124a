// Stand-in for the maker's stats uploader SDK: keeps each record it is given, in order, instead of sending it.
package k.g.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    private static e_2 sInstance;

    /** Each record as "protocol|functionId|record". */
    public final List<String> records = new ArrayList<>();

    public static synchronized e_2 n(Context context) {
        if (sInstance == null) {
            sInstance = new e_2();
        }
        return sInstance;
    }

    public synchronized void D(int protocol, int functionId, String position, String record, String extra) {
        records.add(protocol + "|" + functionId + "|" + record);
    }
}
