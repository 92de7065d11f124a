package ads.mediation;

/**
 * Loaded ad data for an ad unit
 */
public class NativeAdData extends AdBaseData{
	/**
	 * Both fields are public and never set by this class.
	 */
	public String adUnitId;

	public MoPubRequestParams requestParams;
}
