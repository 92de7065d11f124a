// Stand-in for the maker's SDK config flags.
package lib.sdk.config;

public class SdkConfig {
    public static boolean debug;
}
