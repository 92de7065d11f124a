/*
 * Loads ads from one configured ad source: the constructor picks a per-network factory from the
 * source's data-source code and keeps the strategy it builds, and loadAd runs that strategy under
 * a timeout. A LoadCallback shared by the timeout tracker and the strategy lets only the first of
 * timeout, error or success report to the listener and upload a tracking result; later outcomes
 * are dropped.
 */
package ads.mediation.loader;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.bundle.AdResponseBundle;
import ads.config.AdRequestConfig;
import ads.manager.AdLoadListener;
import ads.mediation.result.AdResult;
import ads.mediation.result.AdResultParser;
import ads.source.bean.AdSourceInfo;
import sdk.debug.log.AdDebugLogger;
import sdk.statistics.AdDataTrack;
import sdk.util.AdLoadTracker;
import sdk.util.AdStringUtils;

/**
 * 代表一个广告源对接一个广告子类(virtualModuleId)
 */
public class AdLoader {
    public final AdSourceInfo adSource;
    /**
     * Null when the factory's SDK class is absent, when the source code maps to
     * NoOpAdLoaderFactory, or when the factory has no loader for the source's ad type; loadAd then
     * fails with code 21.
     */
    public final AdLoadStrategy loaderStrategy;

    public AdLoader(AdSourceInfo adSource) {
        this.adSource = adSource;
        AdLoaderFactory adLoaderFactory;
        int advDataSource = adSource.getAdvDataSource();
        // Example: advDataSource 71 with the TradPlus class on the classpath selects
        // TradPlusAdLoaderFactory, while any unlisted code such as 0 falls to the no-op factory,
        // whose isSdkInstalled is always false.
        switch (advDataSource) {
            case 20:
                adLoaderFactory = new AdLoaderFactory.AppLovinAdLoaderFactory();
                break;
            case 49:
                adLoaderFactory = new AdLoaderFactory.LegacyAppLovinFactory();
                break;
            case 71:
                adLoaderFactory = new AdLoaderFactory.TradPlusAdLoaderFactory();
                break;
            default:
                adLoaderFactory = new AdLoaderFactory.NoOpAdLoaderFactory();
                break;
        }

        boolean isOk = adLoaderFactory.isSdkInstalled(adSource);
        if (AdDebugLogger.isEnabled() && !isOk && !(adLoaderFactory instanceof AdLoaderFactory.NoOpAdLoaderFactory)) {
            String.format("[vmId:%d]loadAd(third ad sdk not installed, advSource=%d)", adSource.getVirtualModuleId(), advDataSource);
        }

        adLoaderFactory = isOk ? adLoaderFactory : null;
        loaderStrategy = adLoaderFactory != null ? adLoaderFactory.createLoader(adSource) : null;
    }

    /**
     * Requires a callback that is an AdLoadListener. Code 21 is shared by an empty id, a missing
     * loaderStrategy, a timeout and no fill.
     */
    public void loadAd(AdRequestConfig adConfig, AdLoadCallback callback) {

        AdLoadRequest adRequest = new AdLoadRequest(adConfig, this.adSource);
        String adId = adRequest.getAdUnitId();

        // Checked before any tracking upload or timer start, so an empty id reports failure
        // without a request record.
        if (AdStringUtils.isEmpty(adId)) {
            if (AdDebugLogger.isEnabled()) {
                String.format("[vmId: %d]loadAd(fail, adId=%s, errorCode=%d, errorMsg=%s)", adSource.getVirtualModuleId(), adRequest.getAdUnitId(), -1, "空的广告id");
            }
            ((AdLoadListener) callback).onAdLoadFail(21, "广告ID不能配置为空!");
            return;
        }
        if (AdDebugLogger.isEnabled()) {
            String.format("[vmId: %d]loadAd(start loading, appId=%s adId=%s)", adSource.getVirtualModuleId(), adRequest.adSource != null ? adRequest.adSource.getFbTabId() : null, adRequest.getAdUnitId());
        }
        final AdLoadTracker loadTracker = new AdLoadTracker();
        final long startTime = System.currentTimeMillis();

        // The request is recorded before the timer starts; each later outcome uploads a matching
        // result.
        AdDataTrack.uploadRequest(adConfig.context, adRequest.getAdUnitId(), adConfig.entrance, adSource, adConfig);
        LoadCallback loadCallback = new LoadCallback() {
            @Override//加载超时
            public void onTimeout() {
                // markDone returns the previous flag value, so only the first outcome goes on to
                // report.
                if (markDone()) {
                    return;
                }

                fail(true, 21, "");
            }

            //加载失败
            public void onError(int errCode, String failMsg) {
                if (markDone()) {
                    return;
                }

                // Stops the timer so that it does not go on to fire after this error.
                loadTracker.cancel();
                fail(false, errCode, failMsg);
            }

            public void fail(boolean isTimeout, int errCode, String failMsg) {
                if (isTimeout) {
                    failMsg = "load time out";
                }
                if (AdDebugLogger.isEnabled()) {
                    String.format("[vmId: %d]loadAd(fail, adId=%s, errorCode=%d, errorMsg=%s)", adSource.getVirtualModuleId(), adRequest.getAdUnitId(), errCode, failMsg);
                }
                long costTime = System.currentTimeMillis() - startTime;
                // Result code -2 marks a timeout and -1 any other failure, where success uploads
                // the ad count instead.
                AdDataTrack.uploadResult(adConfig.context, adRequest.getAdUnitId(), adConfig.entrance, isTimeout ? -2 : -1, adSource, costTime, adConfig);
                ((AdLoadListener) callback).onAdLoadFail(errCode, failMsg);
            }

            public void onSuccess(List<Object> ads) {
                if (markDone()) {
                    return;
                }

                loadTracker.cancel();
                AdResultParser parser = new AdResultParser();
                parser.parse(adRequest.getAdUnitId(), ads);
                List<AdResult> adList = parser.results;
                // Parsed results that are null or empty count as no fill and fail with code 21,
                // which still uploads -1.
                if (adList != null && !adList.isEmpty()) {
                    int advNum = adList.size();
                    AdResponseBundle bundle = new AdResponseBundle();
                    bundle.resultParser = parser;
                    bundle.setAdSource(adSource);

                    long costTime = System.currentTimeMillis() - startTime;
                    AdDataTrack.uploadResult(adConfig.context, adRequest.getAdUnitId(), adConfig.entrance, advNum, adSource, costTime, adConfig);

                    if (AdDebugLogger.isEnabled()) {
                        String.format("[vmId: %d]loadAd(success, adId=%s)", adSource.getVirtualModuleId(), adRequest.getAdUnitId());
                    }
                    ((AdLoadListener) callback).onAdLoadSuccess(bundle);
                } else {
                    fail(false, 21, "no fill");
                }
            }
        };
        // Started before the strategy runs so that a strategy that never calls back still ends in
        // onTimeout after adConfig.loadTimeout.
        loadTracker.start(adConfig.loadTimeout, loadCallback, null);

        if (loaderStrategy != null) {
            loaderStrategy.load(adRequest, loadCallback);
        } else {
            // Routed through onError so the tracker is cancelled and the done flag is set as for
            // any other failure.
            loadCallback.onError(21, "third ad sdk not installed");
        }
    }

    public static abstract class LoadCallback extends AdLoadTracker.TrackerCallback
            implements AdLoadResultListener {

        /**
         * Starts false and is set by the first markDone call and never reset, so one LoadCallback
         * serves one load.
         */
        public AtomicBoolean doneFlag = new AtomicBoolean(false);

        // Returns true if the load has already been finished before
        public boolean markDone() {
            // getAndSet makes the check and the set one atomic step, so a timeout and a strategy
            // callback on different threads cannot both proceed.
            return doneFlag.getAndSet(true);
        }
    }
}
