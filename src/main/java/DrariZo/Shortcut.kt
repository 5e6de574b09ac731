/*
 * Immutable value with a shortcut's names, time limit, target, launch mode and optional flags.
 */
package DrariZo

data class Shortcut(
    val buttonName: String,
    val imageName: String,
    val timeLimit: Int,
    val targetActivity: String,
    val launchMode: String,
    val extraFlags: Map<String, String>? = null
        )
