package onCloseClick

import android.net.Uri
import coil.ImageLoader
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.network.HttpException
import coil.request.Options
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches http(s) images straight over OkHttp, bypassing Coil's disk cache. */
class ImageFetcher(private val uri: Uri, private val options: Options) : Fetcher {

    override suspend fun fetch(): FetchResult {
        val response = client.newCall(Request.Builder().url(uri.toString()).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            throw HttpException(response)
        }
        val body = response.body!!
        return SourceResult(
            source = ImageSource(body.source(), options.context, null),
            mimeType = body.contentType()?.toString(),
            dataSource = DataSource.NETWORK
        )
    }

    class Factory : Fetcher.Factory<Uri> {
        override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? =
            if (data.scheme == "http" || data.scheme == "https") ImageFetcher(data, options) else null
    }

    private companion object {
        val client = OkHttpClient()
    }
}
