/*
 * Receives a progress value together with a repeat count.
 */
package app.launch

interface ProgressCallback {
    fun onProgress(progress: Int, repeatTimes: Int)
}
