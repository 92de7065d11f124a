// Stand-in for the support MultiDex library: install does nothing (no secondary dex files on this host).
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {}

    public static void install(Context context) {
    }
}
