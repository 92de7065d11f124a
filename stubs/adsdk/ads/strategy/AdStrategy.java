// Stand-in for the maker's ad strategy: keeps the virtual ids activated and the ad ids whose show failed.
package adsdk.ads.strategy;

import java.util.ArrayList;
import java.util.List;

public class AdStrategy {
    public final List<Integer> activated = new ArrayList<>();
    public final List<Integer> showFailed = new ArrayList<>();

    public void activate(int virtualId) {
        activated.add(virtualId);
    }

    public void reportShowFailed(int adId) {
        showFailed.add(adId);
    }
}
