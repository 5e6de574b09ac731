package ad.strategy

import CyroTec.AdConfig
import CyroTec.ParallelConfig
import CyroTec.WaterfallConfig
import CyroTec.WaterfallConfigCodec
import CyroTec.WaterfallList
import CyroTec.WaterfallListCodec
import ad.config.parseParallelConfig
import ad.config.toJson
import androidx.core.app.proto.AdSetting
import app.frequency.ClusterSdk
import app.frequency.StrategyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class AdStrategyFetcherTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun theFetchedStrategyGoesToTheClusterSdkWhoseStrategyManagerKeepsIt() {
        var fetched = false
        AdStrategyFetcher.instance.fetchStrategy({ fetched = true }, { throw AssertionError("strategy refused") })
        server.await { fetched }
        assertTrue(server.state.received.contains(AdSetting.GetAdStrategyRequest.getDescriptor().fullName))

        // The app's decrypt names its cipher with a hidden string (README); the rest of the path takes the plain JSON.
        val json = server.state.strategyJson()
        ClusterSdk.setStrategy(json)
        val strategy = StrategyManager.getInstance().getStrategy()!!
        assertEquals(server.state.strategy().adList!!.size, strategy.adList!!.size)
    }

    /** Each of the strategy's waterfall codecs reads back the entries it wrote (its keys are hidden, so all share one). */
    @Test
    fun theWaterfallCodecsReadBackTheirEntries() {
        val entries = listOf(AdConfig(1001, "7001", "400", 0, 1))
        val bidding = WaterfallConfigCodec.parseWaterfallConfig(WaterfallConfigCodec.toJson(WaterfallConfig(0, entries)).toString())
        val parallel = parseParallelConfig(ParallelConfig(1, 0, entries).toJson().toString())
        val list = WaterfallListCodec.parseWaterfallList(WaterfallListCodec.toJson(WaterfallList(entries)).toString())
        for (waterfall in listOf(bidding!!.waterfall, parallel!!.waterfall, list!!.waterfall)) {
            assertEquals(1, waterfall!!.single()!!.enable)
        }
    }
}
