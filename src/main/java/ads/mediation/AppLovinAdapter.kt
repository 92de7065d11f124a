/*
 * Declares an adapter type that adds no members to AdBaseData.
 */
package ads.mediation

class AppLovinAdapter : AdBaseData()
