package ads.mediation;

/**
 * Loaded ad data for an ad unit
 */
public abstract class AdBaseData {

    /**
     * Stays 0 until assigned; nothing in this class sets it.
     */
    public long timeMillis;
}
