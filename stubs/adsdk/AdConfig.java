// Stand-in for the maker's ad SDK scene config: the level gate, the interval between ads and the reward switch.
package adsdk;

public class AdConfig {
    public int minLevel;
    public long intervalSeconds = 90L;
    public boolean isEnabled = true;
}
