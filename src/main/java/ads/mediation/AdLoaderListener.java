/*
 * Interface with no methods, so implementing it requires no behavior.
 */
package ads.mediation;

public interface AdLoaderListener {
}
