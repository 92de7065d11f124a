/*
 * Checks the data the app hands the game through the UnityEventHandler bridge, and the
 * remote-config load behind part of it. The areas covered are AB data by module id, device info,
 * statistics records, AppsFlyer events, the remote-config request and response, and what happens
 * when the buy channel changes. bean() replaces the buy-channel bean that several of these paths
 * read. load() runs one config load against a canned response and returns what its callback
 * received. The helper properties are getters, so each access reads the current instance rather
 * than one captured when the test object was built.
 */
package com.rallemex.flip.win

import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import app.ads2.AdConfigLoader
import app.ads2.AdPrefs
import app.stats.HandlerHolder
import com.appsflyer.AppsFlyerLib
import com.cs.bd.ad.AdSdkApi
import com.cs.bd.buychannel.BuyChannelApi
import com.rallemex.flip.win.unityevent.UnityEventHandler
import com.unity3d.player.UnityPlayer
import lib.channel.core.buy.data.bean.BuyChannelBean
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/**
 * Each test gets its own sandbox, so statics such as the buy-channel bean, the recorded request
 * and the report list start empty every time.
 */
@RunWith(FreshProcessRunner::class)
class DataCallsTest {
    private val game get() = UnityEventHandler.getInstance()
    private val ctx get() = GameApplication.getAppContext()
    private val prefs get() = ctx.getSharedPreferences(ctx.packageName, 0)
    /**
     * Lines are read as "105|product ids|abtest ids|filter ids"; load() clears the list so that it
     * holds only one load's lines.
     */
    private val cfg get() = k.f.a.a_2.reports
    /**
     * The built-in answer for module 638; the response test checks it survives a response whose
     * cfgs for 638 are empty.
     */
    private val b638 = """[{"cfg_tb_id":0,"cfg_id":31653,"subscribe_switch":"1","subscribe_style":30,"bubble_cd":60,"bubble_logic":2}]"""

    /**
     * The expected module 796 answer: channel 1 when no bought channel is set, 2 for a bought user
     * whose campaign and utm source match no list entry.
     */
    private fun entry(ch: Int) = """[{"cfg_tb_id":0,"cfg_id":18832,"buyChannel":$ch}]"""

    private fun bean(ch: String, campaign: String = "", utm: String = "", type: Int = 0) =
        BuyChannelApi.setBuyChannelBean(BuyChannelBean().apply {
            buyChannel = ch; this.campaign = campaign; utmSource = utm; userType = type
        })

    /** Flushes the start's own request (no response: failure), then loads with [json]. */
    private fun load(json: String?): List<Boolean> {
        // The request posted at start runs first and fails, so it cannot consume the canned
        // response or add to calls.
        ShadowLooper.idleMainLooper()
        // Cleared after that flush so the start's failure line is dropped.
        cfg.clear()
        val calls = mutableListOf<Boolean>()
        k.f.a.a_2.response = json
        AdConfigLoader.instance.loadAdConfig { calls.add(it) }
        ShadowLooper.idleMainLooper()
        return calls
    }

    @Test
    fun abDataBeforeRemoteConfig() {
        // Defaults before any remote config: built-in JSON for 657 and 638, an empty string for
        // unknown module 700, "false" for 728, and channel 1 for 796.
        val d657 = game.GetABDataByIdBridge(657)
        assertTrue(d657.startsWith("""[{"cfg_tb_id":0,"cfg_id":31641,""") && d657.endsWith(""""style":6}]"""))
        assertEquals(b638, game.GetABDataByIdBridge(638))
        assertEquals("", game.GetABDataByIdBridge(700))
        assertEquals("false", game.GetABDataByIdBridge(728))
        assertEquals(entry(1), game.GetABDataByIdBridge(796))
    }

    @Test
    fun abData796ForBoughtUser() {
        // Campaign "other" and utm "other" match none of the default entries, so the answer is
        // channel 2; the defaults, which include test_campaign1, are saved to prefs.
        bean("fb_ads", "other", "other")
        assertEquals(entry(2), game.GetABDataByIdBridge(796))
        assertTrue(prefs.getString("key_event_data796", "")!!.contains(""""campaign":"test_campaign1""""))
        // A matching campaign ("adwords") or utm source ("fb") gives an empty answer.
        bean("fb_ads", "adwords", "other")
        assertEquals("", game.GetABDataByIdBridge(796))
        bean("fb_ads", "other", "fb")
        assertEquals("", game.GetABDataByIdBridge(796))
        // A stored list is used as is.
        prefs.edit().putString("key_event_data796", """[{"campaign":"c1","utm_source":"u1"}]""").commit()
        // The stored list replaces the defaults: with only c1/u1 in it, utm "fb" no longer empties
        // the answer, while campaign "c1" does.
        assertEquals(entry(2), game.GetABDataByIdBridge(796))
        bean("fb_ads", "c1", "x")
        assertEquals("", game.GetABDataByIdBridge(796))
    }

    @Test
    fun deviceInfoAndVersionCode() {
        // Qualifier fr-rCA gives lang "fr" and country "CA".
        RuntimeEnvironment.setQualifiers("fr-rCA")
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, "dev42")
        // The installer package becomes the "channel" value.
        ctx.packageManager.setInstallerPackageName(ctx.packageName, "store.x")
        bean("organic", type = 3)
        // Robolectric's default network has no type name; the app's getNetType needs one.
        val net = ShadowNetworkInfo.newInstance(null, 1, 0, true, true)
        ReflectionHelpers.setField(net, "mTypeName", "WIFI")
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(net)
        // The key set is compared in sorted order, so no extra or missing key passes.
        val info = JSONObject(game.GetDevicesInfoBridge())
        assertEquals(
            "app_version_number channel country did lang net_type phone_model system_version_name user_type",
            info.keys().asSequence().sorted().joinToString(" ")
        )
        assertEquals(
            listOf(1, "store.x", "CA", "dev42", "fr", "WIFI", Build.MODEL, Build.VERSION.RELEASE, 3),
            listOf("app_version_number", "channel", "country", "did", "lang", "net_type", "phone_model",
                "system_version_name", "user_type").map { info.get(it) }
        )
        assertEquals(1, game.GetVersionCodeBridge())
    }

    @Test
    fun upload103ReachesStatsUploader() {
        // The second call passes a null object, which leaves that slot empty in the record.
        game.Upload103Bridge("op7", "obj", "ent", "tab", "rem")
        game.Upload103Bridge("op8", null, "ent", "tab", "rem")
        // The record is checked only after both the main looper and HandlerHolder's looper have
        // run their queued work.
        ShadowLooper.idleMainLooper()
        shadowOf(HandlerHolder.handler.looper).idle()
        assertEquals(listOf("103|103|103||obj||op7||1||ent||tab||||||||rem||", "103|103|103||||op8||1||ent||tab||||||||rem||"),
            k.g.b.e_2.n(ctx).records)
    }

    @Test
    fun afEventReachesAppsFlyer() {
        game.UploadAfEvent("level_up")
        assertEquals("level_up", AppsFlyerLib.getInstance().events.last())
    }

    @Test
    fun remoteConfigRequest() {
        // The request already made at app start, before the test changes anything.
        var r = k.f.a.a_2.lastRequest
        assertArrayEquals(intArrayOf(657, 638, 796), r.productIds)
        assertEquals(listOf<Any>(101, 105, 1, "", 1, 2), listOf(r.b, r.c, r.d, r.f, r.h, r.i))
        // The utm source " gp\n" reaches the request trimmed, as "gp".
        bean("organic", utm = " gp\n")
        // With install time two days back and a stored version code of 5, fields h and i read 3
        // and 1 instead of the first-start 1 and 2.
        AdPrefs.installTime = System.currentTimeMillis() - 2 * 86_400_000L
        AdPrefs.lastVersionCode = 5
        AdConfigLoader.instance.loadAdConfig(null)
        r = k.f.a.a_2.lastRequest
        assertEquals(listOf<Any>("gp", 3, 1), listOf(r.f, r.h, r.i))
    }

    @Test
    fun remoteConfigResponseIsStoredAndGameNotified() {
        // The response carries 657 and 638 but not 796, so 796 keeps -1 in both id arrays.
        val calls = load("""{"datas":{"infos_657":{"filter_id":3,"abtest_id":4,"cfgs":[{"cfg_id":9}]},""" +
            """"infos_638":{"filter_id":5,"abtest_id":6,"cfgs":[]}}}""")
        assertEquals(listOf(true), calls)
        assertEquals("""[{"cfg_id":9}]""", game.GetABDataByIdBridge(657))
        assertEquals(b638, game.GetABDataByIdBridge(638))
        // Both arrays follow the product-id order 657, 638, 796.
        assertArrayEquals(intArrayOf(3, 5, -1), AdConfigLoader.filterIds)
        assertArrayEquals(intArrayOf(4, 6, -1), AdConfigLoader.abTestIds)
        assertEquals(listOf("105|[657, 638, 796]|[4, 6, -1]|[3, 5, -1]"), cfg)
        val note = "PlatformToUnity/NotifyBaseDataUpdate/"
        // Starting the screen alone does not send the update notice; it is held until the game
        // enters.
        Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
        assertFalse(UnityPlayer.messages.contains(note))
        game.EnterGameBridge()
        ShadowLooper.idleMainLooper()
        assertTrue(UnityPlayer.messages.contains(note))
    }

    @Test
    fun remoteConfigMalformedOrFailed() {
        // Truncated JSON and a body without "datas" give no callback and no report line; only a
        // missing response (null) is reported, as false with all ids at -1.
        assertEquals(listOf<Boolean>(), load("""{"datas":"""))
        assertEquals(listOf<Boolean>(), load("{}"))
        assertEquals(listOf<String>(), cfg)
        assertArrayEquals(intArrayOf(-1, -1, -1), AdConfigLoader.filterIds)
        assertEquals(listOf(false), load(null))
        assertEquals(listOf("105|[657, 638, 796]|[-1, -1, -1]|[-1, -1, -1]"), cfg)
    }

    @Test
    fun buyChannelChange() {
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, "dev42")
        AdPrefs.lastVersionCode = 5
        // Cleared so the test can tell whether a channel change makes a new request.
        k.f.a.a_2.lastRequest = null
        val synced = k.h.a.f.a_2.d(ctx).synced
        // An organic channel makes no request and writes no 728 key.
        bean("organic", "c0", "u0")
        assertNull(k.f.a.a_2.lastRequest)
        assertFalse(prefs.contains("key_event_data728"))
        // A bought channel stores an empty 728 entry, requests with utm "src1", and sets the ad
        // SDK client params from the device id and the bean.
        bean("fb_ads", "camp1", "src1")
        assertEquals("", prefs.getString("key_event_data728", null))
        assertEquals("src1", k.f.a.a_2.lastRequest.f)
        val p = AdSdkApi.clientParams
        assertEquals(listOf<Any>("src1", "dev42", true, "camp1"), listOf(p.channel, p.userId, p.versionChanged, p.d))
        // Both changes are synced as "utm|campaign", the organic one included.
        assertEquals(listOf("u0|c0", "src1|camp1"), synced)
        // Once per process; no sync without the ad SDK's config.
        k.f.a.a_2.lastRequest = null
        k.h.a.c_2.b = null
        // With the config cleared, the change updates client params but neither requests nor syncs
        // again.
        bean("fb_ads", "camp2", "src2")
        assertNull(k.f.a.a_2.lastRequest)
        assertEquals("camp2", AdSdkApi.clientParams.d)
        assertEquals(2, synced.size)
    }
}
