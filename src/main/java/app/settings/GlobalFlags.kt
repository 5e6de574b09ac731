/*
 * Holds one process-wide flag that starts false and any caller can change.
 */
package app.settings

object GlobalFlags {
        var enabled = false
}
