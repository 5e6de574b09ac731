package app.feed

import ad.express.AdLoadListener
import ads.baidu.BaiduAdProvider
import android.os.Looper
import com.baidu.mobads.sdk.api.IBasicCPUData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedAdManagerTest {

    @Test
    fun theFeedLoadsItsItemsOnePageAtATimeAndFailsWithoutTheBaiduAppId() {
        val seen = mutableListOf<String>()
        val listener = object : AdLoadListener<IBasicCPUData> {
            override fun onError(errorCode: Int, message: String?) { seen += "error $errorCode" }
            override fun onSuccess(dataList: List<IBasicCPUData>) { seen += FeedItem(dataList.first()).getAd().javaClass.interfaces.first().simpleName }
        }
        BaiduAdProvider.appId = "3"
        val feed = FeedAdManager()
        feed.setLoadCallback(listener)
        feed.requestAd(true)
        feed.requestAd(true) // a page is loading: no second request
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("IBasicCPUData"), seen)
        assertEquals(1, feed.getRequestCount())

        BaiduAdProvider.appId = null
        val unconfigured = FeedAdManager()
        unconfigured.setLoadCallback(listener)
        unconfigured.requestAd(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("IBasicCPUData", "error 1002"), seen)
        assertEquals(0, unconfigured.getRequestCount())
    }
}
