package app.http

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** One JSON POST to the app server, its body built field by field; sent when its response flow is collected. */
class HttpRequest private constructor(val url: String) {

    private val fields = JSONObject()

    fun add(key: String, value: Any?): HttpRequest {
        fields.put(key, value)
        return this
    }

    fun toRequest(): Request = Request.Builder()
        .url(url)
        .post(fields.toString().toRequestBody(JSON))
        .build()

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        fun postJson(api: String): HttpRequest = HttpRequest(AwardViewModel.baseUrl + api)
    }
}
