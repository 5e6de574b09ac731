/*
 * Picks which dialog, fragment or screen to show from a few string keys: getPlatformType,
 * getUserType and the AdPolicy variant are compared with decoded strings in when or if
 * expressions, the first matching branch supplies the instance, and else supplies a fixed
 * fallback. The create functions only build instances, while showAdDialog and showEntryDialog
 * build or take one and then show it through a FragmentManager or start an activity. Two overlay
 * functions add a short-lived view to the activity's decor view, and dpToPx sizes the one built in
 * code. The variant getters call the preloader's getConfig before reading the variant.
 */
package com.app.mobile.ui.core

import app.ads2.AdSlotManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import DrariZo.Action
import base.BaseDialogFragment
import DrariZo.BindingAdapterWithConfig
import dialog.CoinRewardDialog
import app.reward.dialog.CoinTaskDialog
import app.reward.dialog.RewardAdDialog
import app.reward.dialog.BaseRewardDialog as RewardDialogBase
import app.reward.dialog.TaskRewardDialog
import databinding.OverlayBinding
import databinding.TextOverlayBinding
import app.info.AppContextHolder
import app.info.setGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import EvreVio.LoadingDialog as SimpleLoadingDialog
import app.envcheck.AdPolicy
import EvreVio.DimlessProgressDialogFragment
import EvreVio.LoadingDialogFragment
import EvreVio.ProgressDialogFragment2
import EvreVio.ProgressDialogFragment as ProgressDialogPlainFragment
import EvreVio.ProgressDialogWithSoundAltFragment
import EvreVio.ProgressDialogWithSoundFragment
import app.reward.RewardAdDialog2 as AdBindingDialog
import reward.RewardAmountDialog as AdCoinDialogFragment
import app.reward.AdCountdownDialog
import app.reward.AdLoadingDialog
import app.reward.AdLoadingFragment
import app.reward.AdRewardFragment as AdManagerFragment
import app.reward.AdRewardDialogFragment
import app.reward.InterstitialActivity
import app.reward.PromoDialog
import app.reward.RewardDialogFragment
import app.reward.RewardDialogFragment2
import app.preload.AdPreloader as AppServices
import app.text.StringDecoder
import app.wallet.AdProgressDialog
import app.wallet.RewardAdDialog as AdRewardDialog
import app.wallet.AdWaitFragment
import app.wallet.CashDialog
import app.wallet.CashProgressDialog
import app.wallet.CashSuccessDialog
import app.wallet.novice.CheckInDialogFragment
import app.wallet.RewardAdDialog as WalletRewardAdDialog
import app.wallet.WithdrawFragment
import app.reward.dialog.ListBottomSheet as WithdrawSheet

// 根据配置的类型值映射到各功能创建方法

/**
 * 按平台类型创建进度弹窗
 */
fun createDialog(): BaseDialogFragment<*> {
    // Branches are checked top to bottom and the first key equal to the platform type wins; a type
    // matching no key gets ProgressDialogWithSoundFragment.
    return when (getPlatformType()) {
        StringDecoder.decode("", "") -> DimlessProgressDialogFragment()
        StringDecoder.decode("", "") -> LoadingDialogFragment()
        StringDecoder.decode("", "") -> ProgressDialogFragment2()
        StringDecoder.decode("", "") -> ProgressDialogWithSoundFragment()
        StringDecoder.decode("", "") -> ProgressDialogWithSoundAltFragment()
        StringDecoder.decode("", "") -> ProgressDialogPlainFragment()
        else -> ProgressDialogWithSoundFragment() // 默认
    }
}

/**
 * 按用户类型创建金币任务奖励弹窗
 */
/** The call form of [createCoinTaskDialog] on the coins (the region coin dialog's). */
fun Int.createCoinTaskDialog(): RewardDialogBase<*> = createCoinTaskDialog(this)

/**
 * Two-way split on user type: a match builds CoinRewardDialog and any other value builds
 * RewardAdDialog, each given the same coinNum and taskPosition, which defaults to null.
 */
fun createCoinTaskDialog(coinNum: Int, taskPosition: String? = null): RewardDialogBase<*> {
    return if (getUserType() == StringDecoder.decode("", "")) {
        CoinRewardDialog.newInstance(coinNum, taskPosition)
    } else {
        RewardAdDialog.newInstance(coinNum, taskPosition)
    }
}

/**
 * 按用户类型创建任务对话框
 */
fun createTaskDialog(taskPosition: String, novice: Boolean = false): RewardDialogBase<*> {
    // Same user-type split as createCoinTaskDialog: a match gets CoinTaskDialog.create, anything
    // else TaskRewardDialog.newInstance, each with taskPosition and the novice flag, which
    // defaults to false.
    return if (getUserType() == StringDecoder.decode("", "")) {
        CoinTaskDialog.create(taskPosition, novice)
    } else {
        TaskRewardDialog.newInstance(taskPosition, novice)
    }
}

/**
 * 按平台类型创建提示弹窗
 */
fun createInfoFragment(): BindingAdapterWithConfig<*> {
    // The first three keys all give AdRewardDialog, the fourth AdProgressDialog, and the rest
    // WalletRewardAdDialog; AdRewardDialog and WalletRewardAdDialog are both aliases of
    // app.wallet.RewardAdDialog, so those paths build the same class.
    return when (getPlatformType()) {
        StringDecoder.decode("", "") -> AdRewardDialog()
        StringDecoder.decode("", "") -> AdRewardDialog()
        StringDecoder.decode("", "") -> AdRewardDialog()
        StringDecoder.decode("", "") -> AdProgressDialog()
        else -> WalletRewardAdDialog() // 默认
    }
}

/**
 * 创建等待弹窗，统一使用 AdWaitFragment
 */
fun createWaitFragment(): BindingAdapterWithConfig<*> {
    // No key lookup here; each call returns a new AdWaitFragment.
    return AdWaitFragment()
}

/**
 * 按平台类型创建奖励弹窗，未匹配时按包名选择
 */
fun createRewardDialog(): BaseDialogFragment<*> {
    // showAdDialog shows whatever this returns, so changing a branch here changes what every
    // showAdDialog path displays. The first key uses FACTORY.create(false), while
    // showEntryDialog's first branch passes true.
    return when (getPlatformType()) {
        StringDecoder.decode("", "") -> AdRewardDialogFragment.FACTORY.create(false)
        StringDecoder.decode("", "") -> AdCoinDialogFragment()
        StringDecoder.decode("", "") -> RewardDialogFragment()
        StringDecoder.decode("", "") -> RewardDialogFragment2()
        StringDecoder.decode("", "") -> AdLoadingDialog()
        StringDecoder.decode("", "") -> PromoDialog()
        else -> {
            // Only reached when no platform key matched; AppContextHolder.appContext must be set
            // by then, since !! throws NullPointerException on null. The package name then picks
            // AdManagerFragment on a match, RewardDialogFragment2 otherwise.
            val context = AppContextHolder.appContext!!
            if (context.packageName == StringDecoder.decode("", "")) {
                AdManagerFragment()
            } else {
                RewardDialogFragment2()
            }
        }
    }
}

/**
 * 创建加载 Dialog，统一使用 SimpleLoadingDialog
 */
fun createLoadingDialog(): BaseDialogFragment<*> {
    return SimpleLoadingDialog()
}

/**
 * 创建现金弹窗类型
 * @param cashNum 现金金额
 */
fun createCashDialog(cashNum: String?): BaseDialogFragment<*> {
    // cashNum is passed on unchanged, null included; the first three keys share
    // CashProgressDialog, the fourth gets CashDialog, and others CashSuccessDialog.
    return when (getPlatformType()) {
        StringDecoder.decode("", "") -> CashProgressDialog.newInstance(cashNum)
        StringDecoder.decode("", "") -> CashProgressDialog.newInstance(cashNum)
        StringDecoder.decode("", "") -> CashProgressDialog.newInstance(cashNum)
        StringDecoder.decode("", "") -> CashDialog.newInstance(cashNum)
        else -> CashSuccessDialog.newInstance(cashNum)
    }
}

/**
 * dp转px
 */
fun Context.dpToPx(scale: Float): Int {
    // Rounds to the nearest pixel: at density 2.75, 246 dp gives 246 * 2.75 = 676.5, plus 0.5 is
    // 677.0, and toInt truncates to 677. The added 0.5 rounds this way only when the product is
    // non-negative.
    val density = resources.displayMetrics.density
    return (scale * density + 0.5f).toInt()
}

fun showBindingOverlay(activity: Activity) {
    // Runs on the main dispatcher in GlobalScope: waits 1 s, adds the overlay, waits 3 s more,
    // then calls setGone on it.
    GlobalScope.launch(Dispatchers.Main) {
        delay(1000)
        val decorView = activity.window.decorView
        // Only a FrameLayout decor view gets the overlay; for any other type the coroutine ends
        // without doing anything.
        if (decorView is FrameLayout) {
            // 使用 ViewBinding 方式加载 TextOverlayBinding
            try {
                val binding = TextOverlayBinding.inflate(LayoutInflater.from(activity))
                val contentView: View = binding.root
                // Width, height and top margin come from dimension resources and are truncated by
                // toInt; horizontal-center gravity plus the top margin places it near the top,
                // centered.
                val layoutParams = FrameLayout.LayoutParams(
                    activity.resources.getDimension(R.dimen.overlay_width).toInt(),
                    activity.resources.getDimension(R.dimen.overlay_height).toInt()
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = activity.resources.getDimension(R.dimen.overlay_top_margin).toInt()
                }
                contentView.layoutParams = layoutParams
                decorView.addView(binding.root)
                delay(3000)
                // Errors while hiding are dropped here, and the outer catch drops inflation or
                // addView errors, so nothing escapes the coroutine.
                runCatching {
                    binding.root.setGone()
                }
            } catch (_: Throwable) {
                // 忽略绑定错误，避免崩溃
            }
        }
    }
}

fun showTextOverlay(activity: Activity) {
    GlobalScope.launch(Dispatchers.Main) {
        delay(1000)
        val decorView = activity.window.decorView
        if (decorView is FrameLayout) {
            // A matching user type gets a TextView built in code; any other type inflates
            // OverlayBinding with the same dimension-based layout used by showBindingOverlay.
            if (getUserType() == StringDecoder.decode("", "")) {
                // 直接创建 TextView 作为提示
                val textView = TextView(activity).apply {
                    // All sizes are converted from dp for the screen: a 246 by 67 dp box, 100 dp
                    // from the top, and 10 dp padding that also serves as the gap to the left
                    // icon.
                    val width = activity.dpToPx(246f)
                    val height = activity.dpToPx(67f)
                    layoutParams = FrameLayout.LayoutParams(width, height).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = activity.dpToPx(100f)
                    }
                    val padding = activity.dpToPx(10f)
                    setPadding(padding, padding, padding, padding)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    text = StringDecoder.decode("", "")
                    textSize = 16f
                    compoundDrawablePadding = padding
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_overlay_icon, 0, 0, 0)
                    setBackgroundResource(R.drawable.bg_overlay_toast)
                    visibility = View.VISIBLE
                }
                // In this branch the addView and delay are not inside a try, so only the hide step
                // has its errors swallowed.
                decorView.addView(textView)
                delay(3000)
                runCatching {
                    textView.setGone()
                }
            } else {
                // 使用 ViewBinding 方式加载 OverlayBinding
                try {
                    val binding = OverlayBinding.inflate(LayoutInflater.from(activity))
                    val contentView: View = binding.root
                    val layoutParams = FrameLayout.LayoutParams(
                        activity.resources.getDimension(R.dimen.overlay_width).toInt(),
                        activity.resources.getDimension(R.dimen.overlay_height).toInt()
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = activity.resources.getDimension(R.dimen.overlay_top_margin).toInt()
                    }
                    contentView.layoutParams = layoutParams
                    decorView.addView(binding.root)
                    delay(3000)
                    runCatching {
                        binding.root.setGone()
                    }
                } catch (_: Throwable) {
                    // 忽略绑定错误，避免崩溃
                }
            }

        }
    }
}

fun getNoviceGroup(): String? {
    // The value returned by getConfig is not used; the function returns AdPolicy.getVariant(),
    // read after that call. getPromoVariant, getVariantCode, getTrackCode and getSegmentCode have
    // this same body.
    AppServices.getInstance().getConfig()
    return AdPolicy.getVariant()
}

/**
 * 按新手分组创建签到对话框
 */
fun createNoviceDialog(isNovice: Boolean = false): BaseDialogFragment<*> {
    // The first three keys give CheckInDialogFragment and are the only ones that receive isNovice;
    // the next two give WithdrawSheet or WithdrawFragment, and an unmatched or null group falls
    // back to WithdrawSheet.
    return when (getNoviceGroup()) {
        StringDecoder.decode("", "") -> CheckInDialogFragment.create(isNovice)
        StringDecoder.decode("", "") -> CheckInDialogFragment.create(isNovice)
        StringDecoder.decode("", "") -> CheckInDialogFragment.create(isNovice)
        StringDecoder.decode("", "") -> WithdrawSheet()
        StringDecoder.decode("", "") -> WithdrawFragment()
        else -> WithdrawSheet() // 默认
    }
}

fun getPromoVariant(): String? {
    // Same body as getNoviceGroup, so this returns the same variant as the other getters.
    AppServices.getInstance().getConfig()
    return AdPolicy.getVariant()
}

fun getVariantCode(): String? {
    AppServices.getInstance().getConfig()
    return AdPolicy.getVariant()
}

fun getTrackCode(): String? {
    AppServices.getInstance().getConfig()
    return AdPolicy.getVariant()
}

fun getSegmentCode(): String? {
    AppServices.getInstance().getConfig()
    return AdPolicy.getVariant()
}

/**
 * 显示广告弹窗，根据 platformType 选择不同广告位和弹窗
 */
fun showAdDialog(
    fragmentManager: androidx.fragment.app.FragmentManager,
    activity: FragmentActivity,
    adView: ViewGroup,
    onDialogCloseDismissListener: Action? = null
) {
    // Each branch calls refreshAd with its numbers before showing. Only the third branch and else
    // attach onDialogCloseDismissListener and show directly; the branches that show inside a
    // launched coroutine display the dialog without that listener.
    when (getPlatformType()) {
        StringDecoder.decode("", "") -> {
            AdSlotManager.getInstance().refreshAd(2002)
            // Launched in activity.lifecycleScope, so the show is cancelled if the activity is
            // destroyed before it runs.
            activity.lifecycleScope.launch {
                createRewardDialog().show(fragmentManager, StringDecoder.decode("", ""))
            }
        }
        StringDecoder.decode("", "") -> {
            AdSlotManager.getInstance().refreshAd(2002)
            activity.lifecycleScope.launch {
                createRewardDialog().show(fragmentManager, StringDecoder.decode("", ""))
            }
        }
        StringDecoder.decode("", "") -> {
            AdSlotManager.getInstance().refreshAd(2006)
            val dialog = createRewardDialog().apply {
                this.onDialogCloseDismissListener = onDialogCloseDismissListener
            }
            dialog.show(fragmentManager, StringDecoder.decode("", ""))
        }
        // Three keys share this branch; it passes 2001 and then 1022 to refreshAd, the same pair
        // as else.
        StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "") -> {
            AdSlotManager.getInstance().refreshAd(2001)
            AdSlotManager.getInstance().refreshAd(1022)
            activity.lifecycleScope.launch {
                createRewardDialog().show(fragmentManager, StringDecoder.decode("", ""))
            }
        }
        else -> {
            AdSlotManager.getInstance().refreshAd(2001)
            AdSlotManager.getInstance().refreshAd(1022)
            val dialog = createRewardDialog().apply {
                this.onDialogCloseDismissListener = onDialogCloseDismissListener
            }
            dialog.show(fragmentManager, StringDecoder.decode("", ""))
        }
    }
}

/**
 * 根据平台类型选择不同入口弹窗
 */
fun showEntryDialog(activity: FragmentActivity) {
    // Dialogs go on the activity's supportFragmentManager; the second branch starts
    // InterstitialActivity instead, and a type matching no key gets AdCountdownDialog, as the
    // third key does.
    when (getPlatformType()) {
        StringDecoder.decode("", "") -> {
            // FACTORY.create(true), whereas createRewardDialog's first branch passes false.
            val dialog = AdRewardDialogFragment.FACTORY.create(true)
            dialog.show(activity.supportFragmentManager, StringDecoder.decode("", ""))
        }
        StringDecoder.decode("", ""), StringDecoder.decode("", "") -> {
            activity.startActivity(Intent(activity, InterstitialActivity::class.java))
        }
        StringDecoder.decode("", "") -> {
            val dialog = AdCountdownDialog()
            dialog.show(activity.supportFragmentManager, StringDecoder.decode("", ""))
        }
        StringDecoder.decode("", "") -> {
            val dialog = AdBindingDialog()
            dialog.show(activity.supportFragmentManager, StringDecoder.decode("", ""))
        }
        StringDecoder.decode("", "") -> {
            val dialog = AdLoadingFragment()
            dialog.show(activity.supportFragmentManager, StringDecoder.decode("", ""))
        }

        else -> {
            val dialog = AdCountdownDialog()
            dialog.show(activity.supportFragmentManager, StringDecoder.decode("", ""))
        }
    }
}

/** The entry dialog as its callers name it, on the activity they hold. */
@JvmName("showEntryDialogOn")
fun FragmentActivity.showEntryDialog() = showEntryDialog(this)
