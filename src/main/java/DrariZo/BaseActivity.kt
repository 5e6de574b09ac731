/*
 * Base activity that builds each screen from a subclass's view binding, reports lifecycle events
 * and manages three shared dialogs. Subclasses supply the binding, screen name and `setupContent`.
 * `onCreate` reports creation, attaches the layout, fixes orientation, may mark the window secure
 * and records shortcut use, then hands off to `setupContent`. `onResume` stamps `resumedAtMillis`
 * so `onPause` can report how long the screen was visible. The show and dismiss helpers check
 * `isAdded`, so repeated calls reuse one fragment instance.
 */
package DrariZo

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.app.mobile.ui.core.getUserType
import EvreVio.DimlessProgressDialogFragment
import EvreVio.HintDialogFragment
import EvreVio.LoadingDialog
import EvreVio.ProgressDialogFragment
import app.events.EventReporter
import app.info.AccessGate as AdPolicy
import app.info.readStyleFlag
import app.shortcut.ShortcutHelper
import app.toast.ToastHelper
import base.BaseDialogFragment as BindingSheet
import app.text.StringDecoder as Strings

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created on first use and reused, so the `isAdded` checks below see the same instance every
     * time.
     */
    val messageDialog: LoadingDialog by lazy { LoadingDialog() }

    /**
     * `getUserType` is checked once, on first access; a later change of user type does not swap
     * the sheet type.
     */
    val loadingSheet: BindingSheet<out ViewBinding> by lazy {
        if (getUserType() == Strings.decode("", "")) DimlessProgressDialogFragment() else ProgressDialogFragment()
    }

    val inputDialog: HintDialogFragment by lazy { HintDialogFragment() }
    /**
     * Stays 0 until the first `onResume`; `onPause` subtracts it from the current time.
     */
    var resumedAtMillis: Long = 0

    abstract fun getViewBinding(): ViewBinding
    abstract fun getScreenConfig(): ResourceViewModel

    abstract fun setupContent()
    abstract fun getScreenName(): String
    open fun isTrackingEnabled(): Boolean {
        return true
    }
    open val isOrientationFixed: Boolean = false

    /**
     * Applied by `lockOrientation` during `onCreate`; subclasses override it to pick a different
     * orientation.
     */
    open fun getScreenOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Showing a `DialogFragment` that is already added would add the same fragment twice, so
     * repeated calls become no-ops.
     */
    fun showMessageDialog() {
        if (!messageDialog.isAdded) {
            messageDialog.show(supportFragmentManager, Strings.decode("", ""))
        }
    }

    fun showLoadingSheet() {
        if (!loadingSheet.isAdded) {
            loadingSheet.show(supportFragmentManager, Strings.decode("", ""))
        }
    }


    /**
     * These aliases only forward to the loading sheet or the input dialog and add no behaviour of
     * their own.
     */
    fun showLoading() = showLoadingSheet()

    fun dismissLoading() = dismissLoadingSheet()

    fun confirm() = showLoadingSheet()

    fun sendHostAppEvent() = showLoadingSheet()

    fun showMessage(text: String) = showInputDialog(hintText = text)

    /** The second withdraw page's names: the loading sheet before an ad, the hint before a withdraw. */
    fun refreshData() = showLoadingSheet()

    fun fetchPaymentPolicy(text: String) = showInputDialog(hintText = text)

    fun showMessage(resId: Int) = showInputDialogRes(hintTextRes = resId)

    fun showToast(resId: Int) = ToastHelper.show(resId)

    /**
     * `dismissAllowingStateLoss` avoids an exception when called after the state is saved, at the
     * cost of the dismissal possibly not surviving a state restore.
     */
    fun dismissLoadingSheet() {
        if (loadingSheet.isAdded) {
            loadingSheet.dismissAllowingStateLoss()
        }
    }

    /**
     * Open so subclasses can redirect plain-text messages; by default it targets this activity's
     * fragment manager.
     */
    open fun showInputDialog(
        hintText: String = "",
    ) {
        showInputDialog(hintText = hintText, parentView = this.supportFragmentManager)
    }

    /**
     * `setHint` runs before the `isAdded` check, so a call while the dialog is open still passes
     * the new text; only `show` is skipped.
     */
    fun showInputDialog(
        hintText: String = "",
        parentView: FragmentManager,
    ) {
        inputDialog.setHint(hintText)
        val existingDialogFragment = parentView.findFragmentByTag(Strings.decode("", ""))
        if (!inputDialog.isAdded) {
            inputDialog.show(parentView, Strings.decode("", ""))
        }
    }

    fun showInputDialogRes(
        hintTextRes: Int,
    ) {
        showInputDialogRes(hintTextRes = hintTextRes, parentView = this.supportFragmentManager)
    }

    fun showInputDialogRes(
        hintTextRes: Int,
        parentView: FragmentManager,
    ) {
        // Resolves the string resource here, so callers can pass either IDs or text.
        showInputDialog(hintText = getString(hintTextRes), parentView = parentView)
    }


    fun dismissInputDialog() {
        if (inputDialog.isAdded && inputDialog.isAdded) {
            inputDialog.dismissAllowingStateLoss()
        }
    }

    private fun lockOrientation() {
        // Orientation is left unset only on API 26 and only when `readStyleFlag` returns true.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && readStyleFlag()) {
            return
        }
        requestedOrientation = getScreenOrientation()
    }

    /**
     * For example, `configureStatusBar(dark = true)` lets content draw behind a transparent status
     * bar and asks for dark status-bar icons.
     */
    fun configureStatusBar(
        dark: Boolean = false,
        fitSys: Boolean = false,
    ) {
        WindowCompat.setDecorFitsSystemWindows(window, fitSys)
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController?.show(WindowInsetsCompat.Type.statusBars())
        window.statusBarColor = Color.TRANSPARENT
        windowInsetsController?.isAppearanceLightStatusBars = dark
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The creation report goes out before the layout is attached, so it is sent even if the
        // binding fails to inflate.
        if (isTrackingEnabled()) {
            EventReporter.reportCreate(getScreenName() + Strings.decode("", ""))
        }
        setContentView(getViewBinding().root)



        lifecycleScope

        lockOrientation()
        // `FLAG_SECURE` blocks screenshots and screen recording of this window.
        if (AdPolicy.isAllowed()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Only actions with the expected prefix are recorded, and the prefix is stripped before
        // `ShortcutHelper` receives the action.
        intent.getStringExtra(Strings.decode("", ""))?.let { action ->
            if (action.startsWith(Strings.decode("", ""))) {
                ShortcutHelper.recordShortcutUsage(this, action.removePrefix(Strings.decode("", "")))
            }
        }

        // Called last, so the content view, orientation and window flags are in place when
        // subclass setup runs.
        setupContent()
    }

    override fun onResume() {
        super.onResume()
        // `elapsedRealtime` is monotonic, so wall-clock changes do not distort the visible
        // duration.
        resumedAtMillis = SystemClock.elapsedRealtime()

        if (isTrackingEnabled()) {
            EventReporter.reportResume(getScreenName() + Strings.decode("", ""))
        }
    }

    override fun onPause() {
        super.onPause()
        if (isTrackingEnabled()) {
            // For example, resuming at 10000 ms and pausing at 13500 ms reports 3500 ms.
            EventReporter.reportPause(
                getScreenName() + Strings.decode("", ""),
                SystemClock.elapsedRealtime() - resumedAtMillis,
            )
        }
    }

    override fun onBackPressed() {
        // The report runs after `super.onBackPressed()`, so it is sent even when that call
        // finishes the activity.
        super.onBackPressed()

        if (isTrackingEnabled()) {
            EventReporter.reportBack(getScreenName() + Strings.decode("", ""))
        }
    }
}
