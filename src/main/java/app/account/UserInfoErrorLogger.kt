package app.account

import androidx.core.app.proto.Response.CommonResponse
import kotlinx.coroutines.flow.FlowCollector

/** Catch handler of a user-info request: tells the callback that the request failed. */
class UserInfoErrorLogger(
    private val callback: UserInfoCallback?
) : suspend (FlowCollector<CommonResponse>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<CommonResponse>, error: Throwable) {
        callback?.onRequestFailed()
    }
}
