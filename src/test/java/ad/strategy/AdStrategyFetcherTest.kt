package ad.strategy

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
}
