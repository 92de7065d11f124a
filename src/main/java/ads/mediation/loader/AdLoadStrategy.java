/*
 * One SDK-specific way to load ads, reporting through the given listener.
 */
package ads.mediation.loader;

public interface AdLoadStrategy {
    public void load(AdLoadRequest request, AdLoadResultListener callback);
}
