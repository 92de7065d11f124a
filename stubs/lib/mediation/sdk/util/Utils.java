// Stand-in for the maker's SDK utilities: the debug switch and reading a file from the app's cache folder.
package lib.mediation.sdk.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lib.mediation.sdk.AdSdk;

public class Utils {
    public static boolean debug;

    public static void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    /** The file's trimmed text, or null when it is missing or unreadable. */
    public static String readCacheFile(String name) {
        File file = new File(AdSdk.context.getCacheDir(), name);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
