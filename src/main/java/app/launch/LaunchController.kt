/*
 * Contract for starting, finishing and tearing down launch progress.
 */
package app.launch

interface LaunchController {
    val maxProgress: Int
    fun startProgress(needProgress: Boolean)

    fun finishProgress()
    fun onDestroy()
}
