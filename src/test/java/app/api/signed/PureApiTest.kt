package app.api.signed

import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class PureApiTest {

    @get:Rule
    val server = AppServerRule()

    private fun answer(params: Map<String, Any>): JSONObject = runBlocking {
        val type = ResponseTypes.of(String::class.java)
        JSONObject(buildResponseFlow("", "", type, PureApi.request("", PureApi.commonParams(params)), type).single())
    }

    @Test
    fun theSignedFormCallsAreAnsweredByWhatTheyCarry() {
        val stores = answer(mapOf("region" to "Shanghai")).getJSONObject("data").getJSONArray("stores")
        assertEquals("Shanghai", stores.getJSONObject(0).getString("city"))

        val location = answer(mapOf("sign" to RequestSigner.md5Hex("x")!!))
        assertEquals(200, location.getInt("code"))
        val links = answer(emptyMap()).getJSONObject("data")
        assertEquals(listOf("amap", "caocao", "dida", "didi"), links.keys().asSequence().sorted().toList())
        assertEquals(listOf("stores", "location", "links"), server.state.received)
    }
}
