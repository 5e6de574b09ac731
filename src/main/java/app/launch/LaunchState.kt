/*
 * Closed set of launch lifecycle states, each a singleton.
 */
package app.launch

sealed class LaunchState {
    object Idle : LaunchState()
    object Running : LaunchState()
    object Completed : LaunchState()
    object Failed : LaunchState()
    object Cancelled : LaunchState()
}
