/*
 * Class with no fields or methods beyond the default constructor.
 */
package ads.mediation;

public class AdPlaceholder {
}
