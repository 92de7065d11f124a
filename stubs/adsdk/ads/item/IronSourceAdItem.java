// Stand-in for the maker's IronSource ad item: the unit id.
package adsdk.ads.item;

public class IronSourceAdItem {
    public final String adUnitId;

    public IronSourceAdItem(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
