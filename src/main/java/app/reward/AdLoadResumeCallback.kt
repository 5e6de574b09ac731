/*
 * Bridges the callback-based ad loader to a suspended coroutine by resuming its continuation with
 * the loaded ad.
 */
package app.reward

import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import kotlin.Result
import kotlin.coroutines.Continuation

// 广告回调：成功时以广告恢复挂起的协程，失败时以 null 恢复
class AdLoadResumeCallback(private val continuation: Continuation<AdDisplay?>) : AdLoadCallback {

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        continuation.resumeWith(Result.success(adFlyweight))
    }

    override fun onAdFailed() {
        // Failure resumes normally with null rather than an exception, so callers must null-check
        // instead of catching.
        continuation.resumeWith(Result.success(null))
    }
}
