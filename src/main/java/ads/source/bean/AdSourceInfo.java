package ads.source.bean;

/**
 * One configured ad source: which SDK (data source), which ad type and which unit ids.
 */
public class AdSourceInfo {
    private final String[] fbIds;
    private final int advDataSource;
    private final int virtualModuleId;
    private final String fbTabId;
    private final int onlineAdvType;

    public AdSourceInfo(String[] fbIds, int advDataSource, int virtualModuleId, String fbTabId, int onlineAdvType) {
        this.fbIds = fbIds;
        this.advDataSource = advDataSource;
        this.virtualModuleId = virtualModuleId;
        this.fbTabId = fbTabId;
        this.onlineAdvType = onlineAdvType;
    }

    /**
     * Ad unit ids; the loaders use only the first.
     */
    public String[] getFbIds() {
        return fbIds;
    }

    /**
     * SDK code: 20 AppLovin, 49 legacy AppLovin, 71 TradPlus.
     */
    public int getAdvDataSource() {
        return advDataSource;
    }

    public int getVirtualModuleId() {
        return virtualModuleId;
    }

    /**
     * The app id of the source.
     */
    public String getFbTabId() {
        return fbTabId;
    }

    /**
     * Ad type code, e.g. 1 banner, 2 interstitial, 3 rewarded, 4 native.
     */
    public int getOnlineAdvType() {
        return onlineAdvType;
    }
}
