/*
 * Callback contract for action events: implementers must supply accept and decline, while the
 * other events default to no-ops and getMaxLevel defaults to -1.
 */
package app.account

interface ActionListener {
    fun onAccept()
    fun onDecline()
    fun onDismiss() {}
    fun onDismissed() {}
    fun onClose() {}
    fun onLearnMore() {}
    fun onCancel() {}
    fun onEmptyAction() {}
    fun onShown() {}
    fun onRefresh() {}
    fun onItemsReady() {}
    fun getMaxLevel(): Int = -1

    object Defaults {
        @JvmStatic
        fun skipAccept(listener: ActionListener) {

        }

        @JvmStatic
        fun skipDecline(listener: ActionListener) {

        }
    }
}
