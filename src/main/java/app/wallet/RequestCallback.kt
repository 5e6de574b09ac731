/*
 * Declares success and failure callbacks, neither taking arguments, for a request.
 */
package app.wallet

interface RequestCallback {
    fun onSuccess()
    fun onFailed()
}
