/*
 * Tests the ad loading layer below the game. AdLoader picks a strategy class from a source's data
 * source and online ad type, covering AppLovin MAX, TradPlus and AdMob classes. The load outcome
 * reaches AdLoadListener as an AdResponseBundle, and ad events reach the config's AdEventCallback.
 * Each load also adds "103|..." records, one for the request and one for the result, to the list
 * the test reads through records. Rec collects all three kinds of callback in a single ordered
 * log. load() clears the old records, then starts loading, and leaves answers on the main looper
 * until the test idles it.
 */
package com.rallemex.flip.win

import ads.bundle.AdResponseBundle
import ads.config.AdRequestConfig
import ads.manager.AdLoadListener
import ads.mediation.*
import ads.mediation.loader.*
import ads.mediation.loader.tradplus.*
import ads.source.bean.AdSourceInfo
import android.content.Context
import android.os.Looper
import android.os.Message
import app.ads.source.max.*
import com.applovin.mediation.MaxAdImpl
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.*
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.nativead.TPNative
import com.tradplus.ads.open.reward.TPReward
import k.g.b.e_2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(FreshProcessRunner::class)
class MediationLayerTest {
    /** Records the callback events, the load outcome and the strategy outcome as (event, value). */
    class Rec : AdRequestConfig.AdEventCallback, AdLoadListener, AdLoadResultListener {
        /**
         * Keeps arrival order, so the tests can check both the sequence of events and that each
         * event fired exactly once.
         */
        val log = mutableListOf<Pair<String, Any?>>()
        override fun onClicked(ad: Any?) { log += "click" to ad }
        override fun onHidden(ad: Any?) { log += "hide" to ad }
        override fun onDisplayed(ad: Any?) { log += "show" to ad }
        override fun onRewarded(ad: Any?) { log += "reward" to ad }
        override fun onRewardedVideoStarted(ad: Any?) { log += "start" to ad }
        override fun onRewardedVideoCompleted(ad: Any?) { log += "done" to ad }
        override fun onAdLoadSuccess(bundle: AdResponseBundle) { log += "ok" to bundle }
        override fun onAdLoadFail(code: Int, msg: String) { log += "fail" to "$code $msg" }
        override fun onSuccess(ads: MutableList<Any?>) { log += "ok" to ads }
        override fun onError(code: Int, msg: String) { log += "fail" to "$code $msg" }
        /**
         * Valid only when the log holds exactly one entry and that entry is a successful bundle;
         * it takes that bundle's first result.
         */
        val res get() = (log.single().second as AdResponseBundle).resultParser.results[0]
    }

    private val up get() = e_2.n(RuntimeEnvironment.getApplication())
    /** Ad records only: the game screen also reports its IP from another thread. */
    private val records get() = synchronized(up) { up.records.filter { "||ent||" in it } }
    /**
     * Built on first use and reused for the rest of the test; the strategies refuse any context
     * that is not an activity.
     */
    private val activity by lazy { Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get() }

    /**
     * Unit id "u"; the 5 and the ds value reappear as fields of the records.
     */
    private fun src(ds: Int, type: Int) = AdSourceInfo(arrayOf("u"), ds, 5, "app", type)

    /**
     * The timeout defaults to 5000 ms; a timeout of 0 makes the load fail as timed out.
     */
    private fun config(rec: Rec, ctx: Context = activity, timeout: Long = 5000) = AdRequestConfig().apply {
        context = ctx; callback = rec; entrance = "ent"; loadTimeout = timeout
    }

    /** Starts loadAd with a fresh recorder and clears the records made before it. */
    private fun load(source: AdSourceInfo, timeout: Long = 5000): Rec {
        val rec = Rec()
        val cfg = config(rec, timeout = timeout)
        // Posted start-up work runs before the clear, so its records cannot appear among this
        // load's.
        ShadowLooper.idleMainLooper()
        synchronized(up) { up.records.clear() }
        AdLoader(source).loadAd(cfg, rec)
        return rec
    }

    /** The MaxNativeAdLoader whose load answer is waiting on the main looper. */
    private fun pendingNativeLoader(): MaxNativeAdLoader {
        // Walks the main queue through Android's private mMessages and next fields to the first
        // message whose runnable class name starts with MaxNativeAdLoader's; such a message must
        // be queued. Its captured field arg$1 is the loader.
        var m: Message = ReflectionHelpers.getField(Looper.getMainLooper().queue, "mMessages")
        while (m.callback?.javaClass?.name?.startsWith(MaxNativeAdLoader::class.java.name) != true) m = ReflectionHelpers.getField(m, "next")
        return ReflectionHelpers.getField(m.callback, "arg$1")
    }

    /**
     * The result record prefix for outcome n, which is 1 for success, -1 for a failure or no fill,
     * and -2 for a timeout.
     */
    private fun result(n: Int) = "103|103|103||u||ad_result||$n||ent||5||20||"

    @Test
    fun picksStrategyBySourceAndAdType() {
        // Data source 20 uses the MAX loaders, 49 the interstitial loader, and 71 the TradPlus
        // loaders. A null entry means no strategy, such as type 9 on source 20, type 3 on source
        // 49, or any type on source 33.
        val cases = mapOf(
            src(20, 1) to BannerLoader::class.java, src(20, 5) to BannerLoader::class.java,
            src(20, 3) to RewardedLoader::class.java, src(20, 4) to NativeAdLoader::class.java,
            src(20, 9) to null, src(49, 7) to InterstitialLoader::class.java, src(49, 3) to null,
            src(71, 3) to TradPlusRewardLoader::class.java, src(71, 10) to TradPlusDefaultLoader::class.java,
            src(71, 11) to TradPlusFallbackLoader::class.java, src(71, 4) to TradPlusNativeLoader::class.java,
            src(33, 1) to null)
        for ((s, type) in cases) {
            assertEquals("${s.advDataSource}/${s.onlineAdvType}", type, AdLoader(s).loaderStrategy?.javaClass)
        }
    }

    @Test
    fun loadSuccessReportsResultsSourceAndRecords() {
        val source = src(20, 2)
        val rec = load(source)
        // The request record is written at once; nothing reaches the listener until the looper
        // runs.
        assertEquals(listOf("103|103|103||u||ad_request||1||ent||5||20||||"), records)
        assertTrue(rec.log.isEmpty())
        // The load answers well inside 6000 ms, so the result is a success rather than a timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000))
        val bundle = rec.log.single().second as AdResponseBundle
        assertSame(source, bundle.adSource)
        val r = bundle.resultParser.results.single()
        assertEquals("u", r.adUnitId)
        assertEquals("u", (r.ad as MaxInterstitialAd).adUnitId)
        assertEquals("u", (r.adInfo as MaxAdImpl).adUnitId)
        assertEquals(2, records.size)
        assertTrue(records[1], records[1].startsWith(result(1)))
    }

    @Test
    fun failuresReachListenerOnceWithRecord() {
        // An empty unit id fails at once with code 21 and writes no record.
        var rec = load(AdSourceInfo(arrayOf(""), 20, 5, "app", 2))
        assertEquals(listOf("fail" to "21 广告ID不能配置为空!"), rec.log)
        assertTrue(records.isEmpty())

        AppLovinSdk.noFill = true
        rec = load(src(20, 2))
        ShadowLooper.idleMainLooper()
        AppLovinSdk.noFill = false
        assertEquals(listOf("fail" to "204 No Fill"), rec.log)
        assertTrue(records[1], records[1].startsWith(result(-1)))

        // Source 33 has no strategy, so the load fails without trying an SDK.
        rec = load(src(33, 2))
        assertEquals(listOf("fail" to "21 third ad sdk not installed"), rec.log)

        // With timeout 0 the load fails as timed out and records -2; the later load answer adds
        // neither a listener call nor a record.
        rec = load(src(20, 2), timeout = 0)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("fail" to "21 load time out"), rec.log)
        assertEquals(2, records.size)
        assertTrue(records[1], records[1].startsWith(result(-2)))

        rec = load(src(20, 4))
        // A native load answered with no ad counts as no fill.
        pendingNativeLoader().listener.onNativeAdLoaded(null, null)
        assertEquals(listOf("fail" to "21 no fill"), rec.log)
        assertTrue(records[1], records[1].startsWith(result(-1)))
    }

    @Test
    fun strategiesNeedAnActivity() {
        val strategies = listOf(BannerLoader(), InterstitialLoader(), RewardedLoader(), NativeAdLoader(),
            TradPlusBannerLoader(), TradPlusInterstitialLoader(), TradPlusRewardLoader(), TradPlusNativeLoader(),
            TradPlusDefaultLoader(), TradPlusFallbackLoader())
        for (s in strategies) {
            val rec = Rec()
            // All ten strategies get the Application as context and fail with -1.
            s.load(AdLoadRequest(config(rec, RuntimeEnvironment.getApplication()), src(20, 1)), rec)
            ShadowLooper.idleMainLooper()
            assertEquals(s.javaClass.name, listOf("fail" to "-1 Context must be activity"), rec.log)
        }
    }

    @Test
    fun maxEventsReachCallback() {
        // One MaxAdImpl is passed to every listener, yet the log expects the loaded ad object, so
        // the callbacks report the ad from the load result, not the argument.
        val m = MaxAdImpl("u")
        for (type in 1..3) {
            val rec = load(src(20, type))
            ShadowLooper.idleMainLooper()
            val ad = rec.res.ad
            rec.log.clear()
            // Type 1 loads a MaxAdView, 2 a MaxInterstitialAd and 3 a MaxRewardedAd.
            val l = (ad as? MaxAdView)?.listener ?: (ad as? MaxInterstitialAd)?.listener ?: (ad as MaxRewardedAd).listener
            l.onAdClicked(m); l.onAdDisplayed(m); l.onAdHidden(m)
            if (l is MaxRewardedAdListener) {
                l.onRewardedVideoStarted(m); l.onRewardedVideoCompleted(m); l.onUserRewarded(m, MaxReward())
            }
            val names = listOf("click", "show", "hide") + if (type == 3) listOf("start", "done", "reward") else listOf()
            assertEquals(names.map { it to ad }, rec.log)
        }
        val rec = load(src(20, 4))
        // Taken before idling, since idling runs the queued answer and removes that message.
        val loader = pendingNativeLoader()
        ShadowLooper.idleMainLooper()
        val view = rec.res.ad as MaxNativeAdView
        loader.listener.onNativeAdClicked(m)
        assertEquals("click" to view, rec.log.last())
    }

    @Test
    fun tradPlusEventsReachCallback() {
        val i = TPAdInfo("u")
        for (type in listOf(1, 2, 3, 4, 6, 11)) {
            val rec = load(src(71, type))
            ShadowLooper.idleMainLooper()
            val ad = rec.res.ad
            rec.log.clear()
            // The public field "listener" is read by reflection. Reward ads get all six events and
            // the other types only the first three.
            val l = ad.javaClass.getField("listener")
            val names = listOf("onAdClicked", "onAdImpression", "onAdClosed", "onAdVideoStart", "onAdVideoEnd", "onAdReward")
            val n = if (ad is TPReward) 6 else 3
            names.take(n).forEach { l.type.getMethod(it, TPAdInfo::class.java).invoke(l.get(ad), i) }
            val events = listOf("click", "show", "hide", "start", "done", "reward").take(n)
            assertEquals(ad.javaClass.name, events.map { it to ad }, rec.log)
        }
    }

    @Test
    fun nativeKeepsOneAdPerUnitAndDestroysTheReplacedOne() {
        // Two native loads for the same unit: the second loader destroys the first ad's info, and
        // the cache keeps only the newest.
        val maxAds = (1..2).map {
            val rec = load(src(20, 4))
            val loader = pendingNativeLoader()
            ShadowLooper.idleMainLooper()
            loader to rec.res.adInfo
        }
        assertEquals(listOf<Any?>(), maxAds[0].first.destroyed)
        assertEquals(listOf(maxAds[0].second), maxAds[1].first.destroyed)
        assertSame(maxAds[1].second, NativeAdLoader.adCache["u"])

        val tp = (1..2).map { load(src(71, 4)).also { ShadowLooper.idleMainLooper() }.res.ad as TPNative }
        // TradPlus likewise destroys the first native ad and caches the second.
        assertTrue(tp[0].destroyed)
        assertFalse(tp[1].destroyed)
        assertSame(tp[1], TradPlusNativeLoader.adCache["u"])
    }

    @Test
    fun buildRequestAttachesExtrasToAdMobAdapter() {
        // Tag value 1 becomes a true boolean extra and "T" is passed as the rating. Tag 2 together
        // with an empty rating leaves the extras bundle empty.
        val cfg = AdRequestConfig().apply { tagForUnderAgeOfConsent = 1; maxAdContentRating = "T" }
        var extras = AdRequestFactory.buildRequest(cfg).build().getNetworkExtrasBundle(AdMobAdapter::class.java)
        assertTrue(extras.getBoolean("tag_for_under_age_of_consent"))
        assertEquals("T", extras.getString("max_ad_content_rating"))
        cfg.tagForUnderAgeOfConsent = 2
        cfg.maxAdContentRating = ""
        extras = AdRequestFactory.buildRequest(cfg).build().getNetworkExtrasBundle(AdMobAdapter::class.java)
        assertTrue(extras.isEmpty)
    }

    @Test
    fun paidListenersReportRevenue() {
        // The paid listeners accept the Application context.
        val cfg = config(Rec(), RuntimeEnvironment.getApplication())
        val source = src(20, 2)
        // The record carries 5, 20, ent, the format, value 1500, the currency, precision 2, the
        // adapter and the response id; a null ResponseInfo leaves the last two empty.
        InterstitialPaidListener(InterstitialLoadCallback(cfg, source), InterstitialAd("u", ResponseInfo("rid", "Adapter")))
            .onPaidEvent(AdValue(2, "USD", 1500))
        RewardedPaidListener(RewardedLoadCallback(AdLoadRequest(cfg, source)), RewardedAd("u", null))
            .onPaidEvent(AdValue(1, "EUR", 7))
        assertEquals(listOf("103|103|103||5||20||ent||Interstitial||1500||USD||2||Adapter||rid||",
            "103|103|103||5||20||ent||Rewarded||7||EUR||1||||||"), records)
    }

    @Test
    fun rewardedInterstitialCallbackForwardsEvents() {
        val rec = Rec()
        val ad = RewardedInterstitialAd("u", null)
        // Click, dismiss and showed map to click, hide and show, in that order.
        RewardedInterstitialCallback(RewardedInterstitialLoadCallback(rec), ad).run {
            onAdClicked(); onAdDismissedFullScreenContent(); onAdShowedFullScreenContent()
        }
        assertEquals(listOf("click" to ad, "hide" to ad, "show" to ad), rec.log)
    }
}
