package ads.mediation;

/**
 * Loaded ad data for an ad unit
 */
public class AdBannerData extends AdBaseData{
}
