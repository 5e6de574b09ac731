package base

import app.events.EventReporter
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.info.AccessGate as FeatureFlags
import DrariZo.Action
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import DrariZo.TextSink
import app.text.StringDecoder
import ui.OnCloseListener

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    /** ViewBinding instance */
    lateinit var binding: VB

    /** Listener for dialog dismissal events */
    var dismissListener: ActivityListener? = null

    var activityCallback: ActivityListener? by ::dismissListener

    /** The dismissal listener under the name the wallet pages use. */
    var activityListener: ActivityListener?
        get() = dismissListener
        set(value) { dismissListener = value }

    /** Told with the host activity when the dialog closes. */
    var onCloseListener: OnCloseListener? = null

    fun setCloseListener(listener: OnCloseListener?) {
        onCloseListener = listener
    }

    /** Listener for confirmation events */
    var affirmListener: TextSink? = null

    /** Listener for close dismiss */
    var closeDismissListener: Action? = null

    /** The close-dismiss listener under the name the dispatcher sets (CoinDialogs.showAdDialog). */
    var onDialogCloseDismissListener: Action?
        @JvmName("onDialogCloseDismissListenerValue")
        get() = closeDismissListener
        @JvmName("updateOnDialogCloseDismissListener")
        set(value) { closeDismissListener = value }

    /** Dialog window width (default: MATCH_PARENT) */
    open fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /** Dialog window height (default: WRAP_CONTENT) */
    open fun getWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Animation resource ID (0 = none) */
    open fun getWindowAnimations(): Int = 0

    /** Background dim (0.0f to 1.0f) */
    open fun getDimAmount(): Float = 0.5f

    /** Gravity position (default: CENTER) */
    open fun getGravity(): Int = Gravity.CENTER

    /** Horizontal pixel offset from gravity */
    open fun getXOffset(): Int = 0

    /** Vertical pixel offset from gravity */
    open fun getYOffset(): Int = 0

    abstract fun getScreenName(): String

    @get:JvmName("screenNameValue")
    val screenName: String get() = getScreenName()

    /** Checks if the view binding instance has been initialized. */
    val isBindingInitialized: Boolean
        get()  = this::binding.isInitialized

    /**
     * Sets a custom listener for confirmation events.
     * @param listener Callback to handle confirmed text input
     */
    fun setOnAffirmListener(listener: TextSink?) {
        this.affirmListener = listener
    }

    /**
     * Sets a listener to handle dialog dismissal events.
     * @param listener Callback invoked when dialog is dismissed
     */
    fun setOnDialogDismissListener(listener: ActivityListener?) {
        this.dismissListener = listener
    }

    /** The wallet pages hand their tier listener to the dialog they open; dialogs with a config take it. */
    open fun setOnWalletItemClickListener(listener: app.wallet.WalletItemListener?) {}

    /**
     * Sets a listener to handle dialog dismissal events.
     * @param listener Callback invoked when dialog is dismissed
     */
    fun setOnDialogCloseDismissListener(listener: Action?) {
        this.closeDismissListener = listener
    }

    open fun isAnalyticsEnabled(): Boolean = true

    /**
     * Forwards confirm action to [BaseActivity]
     */
    fun notifyHostConfirm() {
        (activity as? BaseActivity)?.confirm()
    }

    fun showLoadingDialog() = notifyHostConfirm()

    fun dismissLoading() = notifyHostAffirm()

    fun dismissDialog() = notifyHostAffirm()

    fun showToast(text: String) = showDialogText(text)

    /**
     * Triggers [BaseActivity] to show input alert with localized hint
     * @param hintTextRes String resource ID for hint text
     */
    fun showDialogRes(hintTextRes: Int) {
        (activity as? BaseActivity)?.showInputDialogRes(hintTextRes, requireActivity().supportFragmentManager)
    }

    /**
     * Triggers [BaseActivity] to show input alert with custom hint text
     * @param hintText Dynamic hint text to display
     */
    fun showDialogText(hintText: String = "") {
        (activity as? BaseActivity)?.showInputDialog(hintText, requireActivity().supportFragmentManager)
    }

    /**
     * Requests [BaseActivity] to dismiss input alert
     */
    fun notifyHostCancel() {
        (activity as? BaseActivity)?.dismissInputDialog()
    }

    /**
     * Requests [BaseActivity] to dismiss loading indicator
     */
    fun notifyHostAffirm() {
        (activity as? BaseActivity)?.dismissLoadingSheet()
    }

    /**
     * Requests [BaseActivity] to show message alert
     */
    fun notifyHostDismiss() {
        (activity as? BaseActivity)?.showMessageDialog()
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    // Safe dismiss methods with state check
    override fun dismiss() {
        if (isAdded) super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        if (isAdded) super.dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = createBinding(inflater, container)
        return binding.root
    }

    @CallSuper
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onActivity(requireActivity())
        onCloseListener?.onClose(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        if (isAnalyticsEnabled()) {
            EventReporter.logPause(
                getScreenName() + StringDecoder.decode("", "")
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAnalyticsEnabled()) {
            EventReporter.logResume(
                getScreenName() + StringDecoder.decode("", "")
            )
        }
    }

    /**
     * Configures window properties when view is created
     * Also initializes dialog views
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.apply {
            // Layout parameters
            attributes = attributes.apply {
                width = getWindowWidth()
                height = getWindowHeight()
                gravity = getGravity()
                x = getXOffset()
                y = getYOffset()
            }
            // Background properties
            setDimAmount(getDimAmount())
            if (FeatureFlags.isAllowed()) addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            if (getWindowAnimations() != 0) {
                setWindowAnimations(getWindowAnimations())
            }
            // Dim the content behind the dialog
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Highest application window type
            setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
            // Remove default dialog background
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Tracking
        if (isAnalyticsEnabled()) EventReporter.logView(
            getScreenName() + StringDecoder.decode("", "")
        )
        initViews()
    }

    /**
     * Initializes UI components and listeners
     */
    abstract fun initViews()

    open fun setCancelableOnTouchOutside(value: Boolean) {
        dialog?.setCanceledOnTouchOutside(value)
    }

    @set:JvmName("updateCancelableOnTouchOutside")
    var isCancelableOnTouchOutside: Boolean = true
        set(value) {
            field = value
            setCancelableOnTouchOutside(value)
        }

    /**
     * Safely shows dialog using commitAllowingStateLoss
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            if (!isAdded && !isVisible && !isRemoving) {
                manager.beginTransaction().apply {
                    add(this@BaseDialogFragment, tag)
                    commitAllowingStateLoss()  // Prevents IllegalStateException
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (!isAdded && !isVisible && !isRemoving) {
            manager.beginTransaction().apply {
                add(this@BaseDialogFragment, tag)
                commitNowAllowingStateLoss()
            }
        }
    }
}

fun BaseDialogFragment<*>.showLoading() = showLoadingDialog()

fun BaseDialogFragment<*>.hideLoading() = dismissLoading()

fun BaseDialogFragment<*>.trackPage(name: String) = EventReporter.logScreen(name)

fun BaseDialogFragment<*>.setOnConfirmListener(listener: app.wallet.WalletItemListener?) = setOnWalletItemClickListener(listener)
