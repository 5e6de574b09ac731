package androidx.lifecycle

/** Follows the app's process lifecycle: whether it is in the background, whether this is still the cold launch, and whether the launcher icon may change. */
class ApplicationLifecycleObserver private constructor() : DefaultLifecycleObserver {

    private var inBackground = true
    private var coldLaunch = true

    private var canChangeIcon = true

    fun setCanChangeIcon(value: Boolean) {
        canChangeIcon = value
    }

    override fun onStart(owner: LifecycleOwner) {
        inBackground = false
        canChangeIcon = true
    }

    override fun onStop(owner: LifecycleOwner) {
        inBackground = true
        coldLaunch = false
    }

    companion object {

        @JvmField
        val SINGLETON = ApplicationLifecycleObserver()

        @JvmStatic
        fun isInBackground(): Boolean = SINGLETON.inBackground

        @JvmStatic
        fun isColdLaunch(): Boolean = SINGLETON.coldLaunch
    }
}
