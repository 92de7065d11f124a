// Stand-in for the maker's ad SDK channel config holder: b is the config, c the context, d whether it is set up.
package k.h.a;

import android.content.Context;

public class c_2 {
    public static Config b;
    public static Context c;
    public static boolean d;

    public static class Config {
        public String f;
        public String g;
    }
}
