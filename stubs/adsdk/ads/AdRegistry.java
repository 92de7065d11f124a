// Stand-in for the maker's ad registry: one request and one item per ad id. requestAd loads the item and tells
// the request's callback: onAdOpened when ready, onAdFailed when the load failed. itemType picks what a load
// brings (102 MAX, 150 IronSource, 41 AppOpenAd, 185 reward video, any other the SDK's own item).
package adsdk.ads;

import java.util.HashMap;

import adsdk.ads.item.AdItem;
import adsdk.ads.strategy.AdStrategy;

public class AdRegistry {
    public static int itemType;
    private static final AdRegistry sInstance = new AdRegistry();

    public final Object strategy = new AdStrategy();
    public int currentAdId;
    private final HashMap<Integer, AdRequest> requests = new HashMap<>();
    private final HashMap<Integer, AdItem> items = new HashMap<>();

    public static AdRegistry getInstance() {
        return sInstance;
    }

    public AdRequest getAdRequest(int adId) {
        return requests.get(adId);
    }

    public void addRequest(AdRequest request) {
        requests.put(request.adId, request);
    }

    public AdItem getAdItem(int adId) {
        return items.get(adId);
    }

    public void requestAd(int adId) {
        AdRequest request = requests.get(adId);
        if (request == null) {
            return;
        }
        AdItem item = items.get(adId);
        if (item == null) {
            item = new AdItem(request);
            items.put(adId, item);
        }
        if (item.isLoaded) {
            item.post(item::opened);
        } else {
            item.load();
        }
    }
}
