// Stand-in for the maker's channel config sync: i() records the config it syncs.
package k.h.a.f;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import k.h.a.c_2;

public class a_2 {
    private static final a_2 sInstance = new a_2();
    /** Each synced config as "channel|sub". */
    public final List<String> synced = new ArrayList<>();

    public static a_2 d(Context context) {
        return sInstance;
    }

    public void i() {
        synced.add(c_2.b.f + "|" + c_2.b.g);
    }
}
