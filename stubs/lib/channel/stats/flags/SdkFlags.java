// Stand-in for the maker's stats SDK flags.
package lib.channel.stats.flags;

public class SdkFlags {
    public static boolean enabled;
}
