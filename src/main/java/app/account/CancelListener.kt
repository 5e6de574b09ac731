/*
 * Single callback invoked when the user declines the agreement dialog.
 */
package app.account

interface CancelListener {
    fun onCancel()
}
