// Stand-in for AppLovin MAX's MaxReward: an empty reward token.
package com.applovin.mediation;

public class MaxReward {
}
