package ads.bundle;

import ads.mediation.result.AdResultParser;
import ads.source.bean.AdSourceInfo;

/**
 * What a successful load hands back: the parsed ads and the source they came from.
 */
public class AdResponseBundle {
    public AdResultParser resultParser;
    private AdSourceInfo adSource;

    public void setAdSource(AdSourceInfo adSource) {
        this.adSource = adSource;
    }

    public AdSourceInfo getAdSource() {
        return adSource;
    }
}
