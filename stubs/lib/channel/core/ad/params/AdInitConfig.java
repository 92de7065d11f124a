// Stand-in for the maker's ad SDK init config: holds the values it is given.
package lib.channel.core.ad.params;

public class AdInitConfig {
    public final String buyChannel;
    public final long installTime;
    public final boolean isUpgrade;
    public String userType;

    public AdInitConfig(String buyChannel, long installTime, boolean isUpgrade) {
        this.buyChannel = buyChannel;
        this.installTime = installTime;
        this.isUpgrade = isUpgrade;
    }
}
