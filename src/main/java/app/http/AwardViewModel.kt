package app.http

import okhttp3.OkHttpClient

/** Entry of the app-server HTTP client: holds the base URL and the OkHttp client and makes [RequestCall]s. */
class AwardViewModel {

    fun newRequest(api: String): RequestCall = RequestCall(baseUrl + api)

    companion object {
        @JvmStatic
        var baseUrl: String = ""

        @JvmStatic
        val client: OkHttpClient by lazy { OkHttpClient() }

        @JvmStatic
        val appWidgetManager: AwardViewModel by lazy { AwardViewModel() }
    }
}
