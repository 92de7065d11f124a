// Stand-in for the maker's reward-video manager: ready once an item loaded it; showing closes that item.
package adsdk.video;

import android.app.Activity;

import adsdk.ads.item.AdItem;

public class RewardVideoManager {
    private AdItem item;

    public boolean isReady() {
        return item != null;
    }

    public boolean isReady(String placement) {
        return isReady();
    }

    public static class Holder {
        public static final Holder instance = new Holder();
        public final RewardVideoManager adManager = new RewardVideoManager();
        public String placement = "";
        public int shownCount;

        public void load(AdItem item) {
            adManager.item = item;
        }

        public void show(Activity activity, int from) {
            AdItem item = adManager.item;
            adManager.item = null;
            shownCount++;
            item.post(item::closed);
        }
    }
}
