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

    object Defaults {
        @JvmStatic
        fun skipAccept(listener: ActionListener) {

        }

        @JvmStatic
        fun skipDecline(listener: ActionListener) {

        }
    }
}
