package app.flow

import app.http.AwardViewModel
import app.http.RequestCall
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Sends [call] when collected and emits its answer read by [type]; a non-2xx answer throws. */
fun <T> buildResponseFlow(
    name: String,
    key: String,
    type: ResponseType<T>,
    call: RequestCall,
    parser: ResponseType<T>
): Flow<T> = flow {
    AwardViewModel.client.newCall(call.toRequest()).execute().use { response ->
        if (!response.isSuccessful) throw IOException(response.code.toString())
        emit(parser.parse(response.body?.bytes() ?: ByteArray(0)))
    }
}.flowOn(Dispatchers.IO)
