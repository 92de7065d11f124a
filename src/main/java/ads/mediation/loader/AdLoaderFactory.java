/*
 * Maps an ad source to a load strategy for one mediation SDK: each factory reports whether the
 * SDK's entry class is on the classpath, then picks a strategy class by the source's online ad
 * type. AdLoader calls isSdkInstalled before createLoader and drops the factory when it returns
 * false. Unknown ad types yield null, which AdLoader treats like a missing SDK.
 */
package ads.mediation.loader;

import app.ads.source.max.BannerLoader;
import app.ads.source.max.InterstitialLoader;
import app.ads.source.max.NativeAdLoader;
import app.ads.source.max.RewardedLoader;
import ads.mediation.loader.tradplus.TradPlusBannerLoader;
import ads.mediation.loader.tradplus.TradPlusDefaultLoader;
import ads.mediation.loader.tradplus.TradPlusFallbackLoader;
import ads.mediation.loader.tradplus.TradPlusInterstitialLoader;
import ads.mediation.loader.tradplus.TradPlusNativeLoader;
import ads.mediation.loader.tradplus.TradPlusRewardLoader;
import ads.source.bean.AdSourceInfo;
import sdk.util.AdStringUtils;

public abstract class AdLoaderFactory {
    public abstract AdLoadStrategy createLoader(AdSourceInfo adSource);

    public abstract boolean isSdkInstalled(AdSourceInfo adSource);

    /**
     * Probes the classpath by reflection, and an empty name counts as absent. Class.forName also
     * initializes the class when found, and only ClassNotFoundException is caught, so errors
     * raised while loading or initializing it propagate.
     */
    public static boolean isClassPresent(String className) {
        if (AdStringUtils.isEmpty(className)) {
            return false;
        }
        boolean result = false;
        try {
            Class.forName(className);
            result = true;
        } catch (ClassNotFoundException e) {
            // class is not on the classpath
        }
        return result;
    }

    /**
     * Used for every unrecognized data-source code; it reports no SDK, so AdLoader never asks it
     * for a loader.
     */
    public static class NoOpAdLoaderFactory extends AdLoaderFactory {
        @Override
        public boolean isSdkInstalled(AdSourceInfo adSource) {
            return false;
        }

        @Override
        public AdLoadStrategy createLoader(AdSourceInfo adSource) {
            return null;
        }
    }

    /**
     * Checks for the AppLovin SDK entry class, the same check LegacyAppLovinFactory uses.
     */
    public static class AppLovinAdLoaderFactory extends AdLoaderFactory {
        @Override
        public boolean isSdkInstalled(AdSourceInfo adSource) {
            //For AppLovin sdk
            return AdLoaderFactory.isClassPresent("com.applovin.sdk.AppLovinSdk");
        }

        @Override
        public AdLoadStrategy createLoader(AdSourceInfo adSource) {
            AdLoadStrategy result;
            int adType = adSource.getOnlineAdvType();
            // Online ad types 1 and 5 share the banner loader and 2 and 7 the interstitial loader;
            // for example type 7 returns a new InterstitialLoader, and type 6 returns null.
            switch (adType) {
                case 1:
                case 5:
                    result = new BannerLoader();
                    break;
                case 2:
                case 7:
                    result = new InterstitialLoader();
                    break;
                case 3:
                    result = new RewardedLoader();
                    break;
                case 4:
                    result = new NativeAdLoader();
                    break;
                default:
                    result = null;
                    break;
            }
            return result;
        }
    }

    public static class TradPlusAdLoaderFactory extends AdLoaderFactory {
        @Override
        public boolean isSdkInstalled(AdSourceInfo adSource) {
            //For TradPlus sdk
            return AdLoaderFactory.isClassPresent("com.tradplus.ads.open.TradPlusSdk");
        }

        @Override
        public AdLoadStrategy createLoader(AdSourceInfo adSource) {
            AdLoadStrategy result;
            int adType = adSource.getOnlineAdvType();
            // Covers the same types as the AppLovin mapping plus 6 and 10 for
            // TradPlusDefaultLoader and 11 for TradPlusFallbackLoader; a fresh loader is built on
            // each call.
            switch (adType) {
                case 1:
                case 5:
                    result = new TradPlusBannerLoader();
                    break;
                case 2:
                case 7:
                    result = new TradPlusInterstitialLoader();
                    break;
                case 3:
                    result = new TradPlusRewardLoader();
                    break;
                case 4:
                    result = new TradPlusNativeLoader();
                    break;
                case 6:
                case 10:
                    result = new TradPlusDefaultLoader();
                    break;
                case 11:
                    result = new TradPlusFallbackLoader();
                    break;
                default:
                    result = null;
                    break;
            }
            return result;
        }
    }

    /**
     * Checks the same AppLovin class and builds the same loader classes as
     * AppLovinAdLoaderFactory, except that type 3 has no rewarded loader here and yields null.
     */
    public static class LegacyAppLovinFactory extends AdLoaderFactory {
        @Override
        public boolean isSdkInstalled(AdSourceInfo adSource) {
            //For LegacyAppLovin sdk
            return AdLoaderFactory.isClassPresent("com.applovin.sdk.AppLovinSdk");
        }

        @Override
        public AdLoadStrategy createLoader(AdSourceInfo adSource) {
            AdLoadStrategy result;
            int adType = adSource.getOnlineAdvType();
            switch (adType) {
                case 1:
                case 5:
                    result = new BannerLoader();
                    break;
                case 2:
                case 7:
                    result = new InterstitialLoader();
                    break;
                case 4:
                    result = new NativeAdLoader();
                    break;
                default:
                    result = null;
                    break;
            }
            return result;
        }
    }
}
