// Stand-in for the maker's device helper: c gives the device id, d the device's country.
package k.b.a.g;

import android.content.Context;
import android.provider.Settings;

public class a_2 {
    public static String c(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String d(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
