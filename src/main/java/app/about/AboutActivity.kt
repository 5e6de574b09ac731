/*
 * Shows the about screen with the app icon, name, version and build text read from
 * AppInfoViewModel. It also has terms, privacy and build-text links that open in WebViewActivity.
 * Tapping the icon repeatedly opens a dialog of channel and ad preloader details that can be
 * copied.
 */
package app.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.preload.AdPreloader
import DrariZo.BaseActivity
import app.channel.ChannelManager
import com.app.mobile.ui.core.R
import databinding.AboutBinding
import app.events.EventReporter as Analytics
import hints.Hints
import app.prefs.PrefsHolder as PreferenceStore
import style.DefaultHintStyle
import systembar.getStatusBarHeight
import systembar.setStatusBarStyle
import app.text.StringDecoder
import app.webview.WebViewActivity

class AboutActivity : BaseActivity(), View.OnClickListener {

    /**
     * The screen name and the analytics event prefix are the same value, so the events in onClick
     * begin with it.
     */
    override fun getScreenName() = getEventPrefix()

    fun getEventPrefix() = StringDecoder.decode("", "")

    /**
     * This is inflated on first access and reused, so getViewBinding and setupContent work on the
     * same view tree.
     */
    private val binding: AboutBinding by lazy { AboutBinding.inflate(layoutInflater) }
    override fun getViewBinding() = binding

    override fun setupContent() {
        // Styles the status bar, then gives the toolbar a top margin equal to the status bar
        // height so it sits below it.
        setStatusBarStyle(-1, true)
        (binding.toolbar.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, getStatusBarHeight(), 0, 0)

        binding.toolbar.setupToolbar()

        // Icon, label and version are read once from the flows' current values, so later updates
        // do not reach these views.
        binding.appIcon.setImageDrawable(getScreenConfig().icon.value)
        binding.appName.text = getScreenConfig().label.value
        val versionName = getScreenConfig().versionName.value
        binding.appVersion.text = getString(R.string.version_format, versionName)
        binding.buildInfo.text = StringDecoder.decode("", "") + getString(R.string.build_info)

        binding.termsView.setOnClickListener(this)
        binding.privacyView.setOnClickListener(this)

        binding.buildInfo.setOnClickListener { WebViewActivity.launch(this, StringDecoder.decode("", "")) }
        // Hidden device info dialog, shown after repeated taps on the app icon
        binding.appIcon.setOnClickListener {
            // clickCount starts at 0 and exceeds 7 only after eight increments. The ninth tap
            // shows the dialog and resets the count, so the next dialog needs nine more taps.
            if (clickCount > 7) {
                clickCount = 0
                val deviceInfo = StringDecoder.decode("", "") + ChannelManager.channel +
                    StringDecoder.decode("", "") + AdPreloader.getInstance().preload().lastShownTime +
                    StringDecoder.decode("", "") + AdPreloader.getInstance().release().environment
                // The text shown is also what the negative button copies to the clipboard as
                // unlabelled plain text, before a hint appears.
                AlertDialog.Builder(this).setMessage(deviceInfo)
                    .setNegativeButton(StringDecoder.decode("", "")) { _: DialogInterface?, _: Int ->
                        (getSystemService(StringDecoder.decode("", "")) as ClipboardManager).setPrimaryClip(
                            ClipData.newPlainText(
                                null, deviceInfo
                            )
                        )
                        Hints.show("", "", DefaultHintStyle)
                    }.create().show()
                // This preference write runs as soon as the dialog is shown, whether or not its
                // button is pressed.
                PreferenceStore.get().putBoolean(StringDecoder.decode("", ""), false)
            } else clickCount += 1
        }
    }

    private val viewModel: AppInfoViewModel by viewModels()

    override fun getScreenConfig(): AppInfoViewModel {
        return viewModel
    }

    var clickCount = 0

    /**
     * Builds the same text as the icon dialog, but writes it to the debug log instead of showing
     * it.
     */
    fun logDeviceInfo() {
        val deviceInfo = StringDecoder.decode("", "") + ChannelManager.channel +
            StringDecoder.decode("", "") + AdPreloader.getInstance().preload().lastShownTime +
            StringDecoder.decode("", "") + AdPreloader.getInstance().release().environment
        Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + deviceInfo)
    }

    /**
     * Matches the clicked view by identity. Each link logs the screen prefix plus a suffix, then
     * opens a URL from string resources, and other views are ignored.
     */
    override fun onClick(v: View?) {
        if (v == binding.termsView) {
            Analytics.logEvent(getEventPrefix() + StringDecoder.decode("", ""))
            WebViewActivity.launch(this, getString(R.string.terms_of_use_url))
        } else if (v == binding.privacyView) {
            Analytics.logEvent(getEventPrefix() + StringDecoder.decode("", ""))
            WebViewActivity.launch(this, getString(R.string.privacy_policy_url))
        }
    }
}
