package app.account

interface ActionListener {
    fun onAccept()
    fun onDecline()
    fun onDismiss() {}
    fun onLearnMore() {}
    fun onCancel() {}
    fun onShown() {}
    fun onDismissed() {}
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
