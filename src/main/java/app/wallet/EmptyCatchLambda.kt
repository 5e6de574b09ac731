/*
 * Catch handler that swallows any flow failure and emits nothing, so collection ends normally.
 */
package app.wallet

import androidx.core.app.proto.Response

import kotlinx.coroutines.flow.FlowCollector

internal class EmptyCatchLambda {
    suspend operator fun invoke(
        flow: FlowCollector<Response.CommonResponse>,
        e: Throwable
    ) = Unit
}
