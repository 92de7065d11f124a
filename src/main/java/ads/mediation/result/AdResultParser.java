package ads.mediation.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a strategy's success payload, [ad object, ad info], into results.
 */
public class AdResultParser {
    public List<AdResult> results = new ArrayList<>();

    /**
     * A null payload or one with only null entries adds nothing, so results stays empty.
     */
    public void parse(String adUnitId, List<Object> ads) {
        // An empty list also counts: it holds as many nulls as entries.
        if (ads == null || Collections.frequency(ads, null) == ads.size()) {
            return;
        }
        results.add(new AdResult(adUnitId, ads.get(0), ads.size() > 1 ? ads.get(1) : null));
    }
}
