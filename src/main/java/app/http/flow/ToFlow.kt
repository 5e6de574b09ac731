package app.http.flow

import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import app.http.AwardViewModel
import app.http.HttpRequest
import app.http.RequestCall
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Sends this call when collected and emits its answer read as [T]. */
inline fun <reified T> RequestCall.toFlow(): Flow<T> {
    val type = ResponseTypes.of(T::class.java)
    return buildResponseFlow("", "", type, this, type)
}

/** Sends this JSON request when collected and emits its answer read as [T]. */
inline fun <reified T> HttpRequest.toFlow(): Flow<T> {
    val type = ResponseTypes.of(T::class.java)
    val request = toRequest()
    return flow {
        AwardViewModel.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException(response.code.toString())
            emit(type.parse(response.body?.bytes() ?: ByteArray(0)))
        }
    }.flowOn(Dispatchers.IO)
}
