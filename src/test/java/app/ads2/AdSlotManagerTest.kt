package app.ads2

import BelteRix.AdCacheManager
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.AdSlotConfig
import BelteRix.RewardVerifier
import BelteRix.RewardVerifyCallback
import BelteRix.TimeoutAdHandler
import CyroTec.AdConfig
import CyroTec.AdConfig2
import CyroTec.AdSlot2
import CyroTec.ParallelConfig
import CyroTec.toJson
import ad.kuaishou.KsFullScreenAdapter
import ads.loader.SlotManager
import ads.mediation.AnythinkBannerAd
import ads.platform.PlatformConfig
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import app.debug.DebugLogger
import app.errors.ApiError
import app.frequency.AppContextHolder
import app.frequency.ClusterConfig
import app.frequency.ClusterSdk
import app.frequency.PrivacyConfig
import app.frequency.StrategyManager
import androidx.core.app.proto.RewardAdReportDot
import server.AppServerRule
import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.baidu.mobads.sdk.api.ScreenVideoAdListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kwad.sdk.api.KsRewardVideoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdSlotManagerTest {

    @get:Rule
    val server = AppServerRule()

    private val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = controller.get()
    private val container = FrameLayout(activity).also { activity.setContentView(it) }

    @After
    fun closeTheActivity() {
        controller.pause().stop().destroy()
    }

    @Test
    fun aRewardedSlotLoadsShowsRewardsAndReportsOnEachPlatform() {
        // GDT stops earlier: its adapters hand a hidden price string to the report (README)
        val clicks = mapOf<Int, (AdDisplay) -> Unit>(
            3 to { (it as ScreenVideoAdListener).onAdClick() },
            5 to { (it as KsRewardVideoAd.RewardAdInteractionListener).onAdClicked() },
            1001 to { (it as TTRewardVideoAd.RewardAdInteractionListener).onAdVideoBarClick() },
            1002 to { (it as ATRewardVideoListener).onRewardedVideoAdPlayClicked(ATAdInfo("7001002", 1)) },
        )
        for ((platform, click) in clicks) {
            val slot = 7000 + platform
            useStrategy(slot(slot, AdConfig(platform, "$slot", "400", 0, 1)))
            val ad = load(slot) ?: throw AssertionError("platform $platform: no ad")
            var rewarded = false
            (ad as RewardVerifier).setRewardVerifyCallback(object : RewardVerifyCallback {
                override fun onRewardVerify() { rewarded = true }
            })
            val shown = show(ad)
            click(ad)
            assertEquals("platform $platform", listOf("impression", "closed"), shown)
            assertTrue("platform $platform", rewarded)
            assertEquals("platform $platform", listOf("LOAD", "LOADED", "SHOW", "CLOSE", "CLICK"), reportsOf(slot))
        }
        // a rewarded ad's load, loaded, impression and click also go to the server as TaskReportDotRequest
        val dot = RewardAdReportDot.TaskReportDotRequest.getDescriptor().fullName
        server.await { synchronized(server.state) { server.state.received.count { it == dot } } >= 4 * clicks.size }
    }

    @Test
    fun everyModelOfEachPlatformShowsIntoTheActivityOrTheContainer() {
        // GDT's adapters and Kuaishou's full-screen video (300/800) stop earlier, at a hidden price string (README)
        val models = (1..8).map { it * 100 }
        for ((platform, covered) in mapOf(3 to models, 5 to models - 300 - 800, 1001 to models, 1002 to models)) {
            for (model in covered) {
                val slot = platform * 1000 + model
                useStrategy(slot(slot, AdConfig(platform, "$slot", "$model", 0, 1)))
                val ad = load(slot) ?: throw AssertionError("$platform/$model: no ad")
                container.removeAllViews()
                ad.show2(activity, container, null)
                // full-screen ads close after their play; banners and feed ads stay in the container
                waitFor { "CLOSE" in reportsOf(slot) || ("SHOW" in reportsOf(slot) && container.childCount > 0) }
                assertEquals("$platform/$model", listOf("LOAD", "LOADED"), reportsOf(slot).take(2))
                assertTrue("$platform/$model", "SHOW" in reportsOf(slot))
            }
        }
    }

    @Test
    fun everySlotOfTheServersStrategyLoads() {
        val slots = server.state.strategy().adList!!.filterNotNull()
        useStrategy(*slots.toTypedArray())
        for (slot in slots) assertTrue("slot ${slot.slotId}", load(slot.slotId) != null)
    }

    @Test
    fun aMissingSlotADisabledStrategyAndAFailedLoadEndInOnAdFailed() {
        useStrategy(slot(7101, AdConfig(1001, "", "400", 0, 1)), slot(7102, AdConfig(1002, "7102", "200", 0, 1)))
        assertEquals(null, load(7100))

        // a code id the SDK refuses: the load fails with the request-failure point before the SDK's code
        assertEquals(null, load(7101))
        assertTrue(tracked.any { it.startsWith("LOADED") && "slotId=7101," in it && "result=240006," in it })

        val config = AppContextHolder.config
        AppContextHolder.config = ClusterConfig.Builder().withPrivacyConfig(object : PrivacyConfig() {
            override fun isAllowed() = false
        }).build()
        try {
            assertEquals(null, load(7102))
        } finally {
            AppContextHolder.config = config
        }
        assertTrue(load(7102) != null)
    }

    @Test
    fun aShowWithoutAnEndFailsWith408AndALoadWithoutAnAdTimesOut() {
        val failures = mutableListOf<Int>()
        val show = object : TimeoutAdHandler() {
            override fun onTimeout() { failures += 0 }
            override fun onLoadFailed(adError: ApiError) { failures += adError.errorCode }
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {}
        }
        var timedOut = 0
        var ready = 0
        val load = object : AdTimeoutHandler() {
            override fun onAdReady(adFlyweight: AdDisplay) { ready++ }
            override fun onTimeout() { timedOut++ }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertEquals(emptyList<Int>(), failures)
        assertEquals(0, timedOut)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200))
        assertEquals(listOf(408), failures)
        assertEquals(1, timedOut)
        show.onAdClosed()
        load.onAdLoaded(BelteRix.NoOpAdDisplay())
        assertEquals(listOf(408), failures)
        assertEquals(0, ready)
    }

    @Test
    fun aShownAdOutlastsTheTimeoutAndItsCloseEndsIt() {
        val ends = mutableListOf<Int>()
        val show = object : TimeoutAdHandler(1000) {
            override fun onTimeout() { ends += 0 }
            override fun onLoadFailed(adError: ApiError) { ends += adError.errorCode }
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {}
        }
        show.onAdShown()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        show.onAdClosed()
        assertEquals(listOf(0), ends)
    }

    @Test
    fun theAdsForegroundTimeCountsEachActivityFromItsOwnStart() {
        val tracker = BelteRix.ActivityTracker()
        val next = Activity()
        tracker.onActivityStarted(activity)
        Thread.sleep(100)
        tracker.onActivityStarted(next) // the ad's page opens over the app's before the app's stops
        Thread.sleep(50)
        tracker.onActivityStopped(activity)
        tracker.onActivityStopped(next)
        assertTrue("${tracker.totalForegroundTime}", tracker.totalForegroundTime >= 200)
        // the app's page closing under the ad's leaves the ad's page the current one
        tracker.onActivityDestroyed(activity)
        assertSame(next, tracker.currentActivity)
    }

    @Test
    fun baidusRewardVerifiedAsInvalidGivesNoReward() {
        val ad = ads.baidu.RewardVideoAdapter(AdSlotConfig(7401, PlatformConfig(3, "3"), "7401", 400, null, 0, 0))
        var rewarded = false
        ad.setRewardVerifyCallback(object : RewardVerifyCallback {
            override fun onRewardVerify() { rewarded = true }
        })
        ad.onRewardVerify(false)
        assertFalse(rewarded)
    }

    @Test
    fun baidusInterstitialClickIsReportedAtTheSamePriceAsItsExposure() {
        val ad = ads.baidu.ExpressInterstitialAdapter(AdSlotConfig(7402, PlatformConfig(3, "3"), "7402", 300, null, 0, 0))
        ad.onAdClick() // the stand-in's ECPM level is 1, exposed and loaded as 100
        waitFor { reportsOf(7402).isNotEmpty() }
        assertTrue(tracked.first { "slotId=7402," in it }.contains("price=100,"))
    }

    @Test
    fun aCustomPlatformsBannerNeedsNoActivityAndReportsItsEndWithoutAnAdId() {
        val config = AppContextHolder.config
        AppContextHolder.config = ClusterConfig.Builder().build() // no foreground activity to hand
        val banner = try {
            AnythinkBannerAd(AdSlotConfig(7201, PlatformConfig(1002, "1002"), null, 600, null, 0, 0))
        } finally {
            AppContextHolder.config = config
        }
        banner.reportClick("100") // completeByRequest hands on the same ad id, then a hidden price that no number parses
        waitFor { reportsOf(7201).isNotEmpty() }
        assertEquals(listOf("CLICK"), reportsOf(7201))
    }

    @Test
    fun kuaishousFullScreenVideoReportsItsClose() {
        val ad = KsFullScreenAdapter(AdSlotConfig(7301, PlatformConfig(5, "5"), "7301", 300, null, 0, 0))
        var reported = false
        ad.addShowCallback(object : AdShowListener {
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) { reported = true }
        })
        ad.onPageDismiss()
        assertTrue(reported)
    }

    private fun load(slot: Int): AdDisplay? {
        var loaded: AdDisplay? = null
        var failed = false
        AdSlotManager.getInstance().loadAd(slot, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) { loaded = adFlyweight }
            override fun onAdFailed() { failed = true }
        })
        waitFor { loaded != null || failed }
        assertTrue("slot $slot answered", loaded != null || failed)
        return loaded
    }

    private fun show(ad: AdDisplay): List<String> {
        val shown = mutableListOf<String>()
        ad.show2(activity, container, object : AdShowListener {
            override fun onAdShown() {}
            override fun onAdClosed() { shown += "impression" }
            override fun onAdShowError(adError: ApiError) { shown += "error ${adError.errorCode}" }
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                shown += "closed"
            }
        })
        waitFor { "closed" in shown }
        return shown
    }

    companion object {
        /** The app's ad reports (app.text.Strings -> report.AdPreloader -> tracking), as "ACTION {params}". */
        val tracked = java.util.concurrent.CopyOnWriteArrayList<String>()

        init {
            DebugLogger.plant(object : DebugLogger.Tree() {
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                    if (tag == "Track" && message.startsWith("ad ")) tracked += message.removePrefix("ad ")
                }
            })
        }

        fun reportsOf(slot: Int) = tracked.filter { "slotId=$slot," in it }.map { it.substringBefore(" ") }
            .filter { it in setOf("LOAD", "LOADED", "SHOW", "CLICK", "CLOSE") }

        fun slot(id: Int, vararg ads: AdConfig) = AdSlot2(id, "", 1, 0, null, ParallelConfig(ads.size, 0, ads.toList()), null)

        /** Hands the strategy to the app as the server's answer does; its JSON keys are hidden, so parse() loses the slots
         *  and the parsed strategy is put in place for the parts after it. */
        fun useStrategy(vararg slots: AdSlot2) {
            val strategy = AdConfig2(mapOf(2 to "2", 3 to "3", 5 to "5", 1001 to "1001", 1002 to "1002"), null, slots.toList())
            ClusterSdk.setStrategy(strategy.toJson().toString())
            StrategyManager::class.java.getDeclaredField("localStrategy").apply { isAccessible = true }
                .set(StrategyManager.getInstance(), strategy)
            SlotManager::class.java.getDeclaredField("slotState").apply { isAccessible = true }.set(SlotManager.instance, null)
            // an ad that an earlier test left loading waits for a message that its main looper dropped: start with none cached
            (AdCacheManager::class.java.getDeclaredField("flyweights").apply { isAccessible = true }
                .get(AdCacheManager.instance) as MutableMap<*, *>).clear()
        }

        /** Runs the main looper (and its clock) until [done]; the strategy is read on an IO thread. */
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 5000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(5)
            }
        }
    }
}
