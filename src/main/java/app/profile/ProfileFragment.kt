/*
 * Shows the user's profile screen: avatar, nickname, balance and entry points for copying the
 * balance, settings, a recharge sheet and a rating dialog. initViews fills views from PrizeStore
 * first, then keeps them current by collecting AccountManager.userInfoFlow and
 * WalletManager.amountFlow. The fragment is also the ad listener: showFeedbackDialogFromClear and
 * startCashOutFlow load ad id 2000 with this as callback, onAdLoaded shows it, onAdReported starts
 * a TaskManagerImpl task keyed by sourceId, and onAdClosed refreshes id 1040 and may load one more
 * ad. Login goes through requireLogin or the OAuthError event observer, whose accept path also
 * leads into the ad load.
 */
package app.profile

import DrariZo.BaseActivity
import DrariZo.BaseBindingFragment
import app.service.EventBus
import app.service.ServiceLocator
import app.preload.AdPreloader as AppServices
import databinding.UserInfoBinding
import EvreVio.ImageSheetDialog
import app.toast.ToastHelper
import anim.AnimatedTextUpdater
import app.screen.ScreenHelper
import SystemInfo.ActivityUtils
import app.account.AccountManager
import app.account.ActionListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.auth.OAuthError
import app.auth.WeChatLoginManager
import app.errors.ApiError
import app.events.EventReporter
import app.info.formatPercent
import app.prize.ContentUploader
import app.prize.Prize as PrizeStore
import app.reward.dialog.RatingDialog
import app.reward.dialog.ActivityCallback
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder
import app.wallet.WalletManager
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import identity.IdentityStore
import lifecycle.ImageLoaders
import loadInterstitialAd.ImageRequest
import timing.ActiveTimeTracker
import timing.SessionTimeTracker
import coil.transform.CircleCropTransformation as CircleTransformation
import com.app.mobile.ui.core.R
import android.animation.ValueAnimator
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.proto.GetUinfo
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers

/**
 * 个人信息页
 */
class ProfileFragment : BaseBindingFragment<UserInfoBinding>(), AdLoadCallback,
    AdShowListener, ActionListener {

    /**
     * Replaced in initViews from the arguments bundle; onAdReported passes it to
     * TaskManagerImpl.startTask, so reported ads are tied to this value.
     */
    private var sourceId: String = StringDecoder.decode("", "")

    /**
     * Created lazily by showLoadingDialog and reused afterwards, so one dialog instance serves
     * every show and dismiss.
     */
    private var loadingDialog: ImageSheetDialog? = null
    /**
     * Stays set between onAdClosed calls, so a roll that assigns nothing reuses the previous id,
     * or loads nothing while it is still null.
     */
    private var adStyleId: Int? = null

    companion object {
        @JvmStatic
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UserInfoBinding {
        return UserInfoBinding.inflate(inflater, container, false)
    }

    /**
     * 根据bundle中的数据展示界面
     */
    override fun initViews() {
        // Requests id 2000 ahead of time; the same id is later passed to loadAd by
        // startCashOutFlow and showFeedbackDialogFromClear.
        AdSlotManager.getInstance().refreshAd(2000)
        (binding.avatarImage.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            0,
            ScreenHelper.getStatusBarHeight(requireContext()),
            0,
            0
        )

        // Falls back to a decoded default when there are no arguments or the key is absent.
        sourceId = arguments?.getString(
            StringDecoder.decode("", "")
        ) ?: StringDecoder.decode("", "")

        // Both text views show the same stored label, matching what applyUserInfo writes later.
        binding.nicknameText.text = PrizeStore.label
        binding.userIdText.text = PrizeStore.label
        binding.coinsText.text = String.format(StringDecoder.decode("", ""),
            PrizeStore.level.toString())

        binding.loginGuardButton.setOnClickListener {
            onLoginGuardClick(it)
        }

        // Null emissions are skipped, so cached values stay visible until a real response arrives.
        lifecycleScope.launchWhenCreated {
            AccountManager.userInfoFlow.collect { userInfo ->
                userInfo?.let {
                    applyUserInfo(it)
                }
            }
        }
        binding.copyButton.setOnClickListener {
            onCopyClick(it)
        }
        binding.settingsButton.setOnClickListener {
            onSettingsClick(it)
        }

        // 以圆形裁剪加载头像
        val avatarView = binding.avatarImage
        val avatarUrl = PrizeStore.tag
        val imageLoader = ImageLoaders.with(avatarView.context)
        val requestBuilder = ImageRequest.Builder(avatarView.context)
        requestBuilder.url = avatarUrl
        val targetBuilder = requestBuilder.into(avatarView)
        targetBuilder.transformations(CircleTransformation())
        targetBuilder.crossfade(true)
        imageLoader.load(targetBuilder.build())

        binding.bonusText.text = buildBonusText()
        setUnderlinedAgreement()
        binding.agreementText.setOnClickListener {
            onCashOutClick(it)
        }

        lifecycleScope.launchWhenCreated {
            // 收集 wallet 的余额变化
            WalletManager.amountFlow.collect {
                // An empty view means nothing has been shown yet, so the scaled value is set
                // directly as an integer and nothing is animated.
                if (binding.coinCountText.text.isEmpty()) {
                    val max: Int = ActivityCallback.scale(TaskManagerImpl, it).toInt()
                    binding.coinCountText.text = "${max}"
                } else {
                    val view = binding.coinCountText
                    // The current text is parsed as the start value; for example, showing 12.5 and
                    // receiving an amount that scales to 20 animates from 12.5 to 20 over 400 ms.
                    val animator =
                        view.text.toString().toFloat().let { startValue ->
                            ValueAnimator.ofFloat(
                                startValue,
                                ActivityCallback.scale(TaskManagerImpl, it)
                            )
                        }
                    val unit =
                        "" + StringDecoder.decode("", "") + StringDecoder.decode("", "")
                    animator.run {
                        duration = 400L
                        interpolator =
                            AccelerateInterpolator() //加速差值器
                        addUpdateListener(AnimatedTextUpdater(view, unit)) //设置更新监听器以跟踪逐步更新.
                        //开始动画.
                        start()
                    }
                }
            }
        }
        // Runs when initViews runs and shows the stored total at once; onResume sets it again on
        // every return to the screen.
        binding.coinCountText.text = PrizeStore.getTotalMoney().formatPercent()

        // Only delivered while the fragment is at least STARTED, on the main dispatcher without an
        // extra post.
        ServiceLocator.get<EventBus>(EventBus::class.java)
            .observe(
                this,
                OAuthError::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) { event: OAuthError ->
                WeChatLoginManager.handleLoginResponse(requireActivity() as BaseActivity, event,
                    object : ActionListener {
                        override fun onAccept() {
                            EventReporter.logDismiss(StringDecoder.decode("", ""))
                            // Accepting continues straight into the ad load for id 2000, the same
                            // path as startCashOutFlow.
                            startCashOutFlow()
                        }

                        override fun onDecline() {
                        }

                        override fun onDismiss() {
                        }

                        override fun onLearnMore() {
                        }
                    })
            }
    }


    /**
     * Each field is updated only when non-empty, so a blank avatar or nickname in the response
     * keeps the stored value.
     */
    private fun applyUserInfo(userInfoResp: GetUinfo.GetUserInfoResp?) {
        userInfoResp?.let { uinfo ->
            if (uinfo.getAvatar().isNotEmpty()) {
                val avatar: String = uinfo.getAvatar()
                // Written back to PrizeStore, so initViews shows this avatar the next time the
                // view is created.
                PrizeStore.tag = avatar
                val avatarView = binding.avatarImage
                val avatarUrl = PrizeStore.tag
                val imageLoader = ImageLoaders.with(avatarView.context)
                val requestBuilder = ImageRequest.Builder(avatarView.context)
                requestBuilder.url = avatarUrl
                val targetBuilder = requestBuilder.into(avatarView)
                targetBuilder.transformations(CircleTransformation())
                targetBuilder.crossfade(true)
                imageLoader.load(targetBuilder.build())
            }
            if (uinfo.getNickname().isNotEmpty()) {
                val nickname = uinfo.getNickname()
                // Stored before display, so both text views and later screens read the same
                // nickname.
                PrizeStore.label = nickname
                binding.nicknameText.text = PrizeStore.label
                binding.userIdText.text = PrizeStore.label
            }
        }
    }

    override fun onLearnMore() {
    }

    override fun onResume() {
        super.onResume()
        // Replaces whatever the balance animation left, so returning to the screen shows the
        // stored total directly.
        binding.coinCountText.text = PrizeStore.getTotalMoney().formatPercent()
    }

    fun onCopyClick(view: View) {
        EventReporter.logImpression(StringDecoder.decode("", ""))
        // A zero wallet amount only shows a toast; otherwise the formatted total is copied into
        // the input field.
        if (WalletManager.amountFlow.value == 0) {
            ToastHelper.show(
                StringDecoder.decode("", "")
            )
            return
        }
        binding.inputField.setText(PrizeStore.getTotalMoney().formatPercent())
    }

    fun onLoginGuardClick(view: View) {
        requireLogin { showFeedbackDialog() }
    }

    fun onSettingsClick(view: View) = openAppSettings()

    fun onCashOutClick(view: View) {
        EventReporter.logImpression(StringDecoder.decode("", ""))
        showRechargeSheet()
    }

    /**
     * 已登录时直接执行 [yesLogin]，否则发起登录
     */
    fun requireLogin(yesLogin: () -> Unit) {
        // The login state is logged first so the event is recorded on both branches.
        val isLoggedIn = AccountManager.isLoggedIn()
        EventReporter.logImpression(
            StringDecoder.decode("", ""),
            customParams = mapOf(StringDecoder.decode("", "") to isLoggedIn)
        )
        if (isLoggedIn) {
            yesLogin()
        } else {
            // Logging in does not run yesLogin; the user must tap again after login succeeds.
            WeChatLoginManager.login(requireActivity() as BaseActivity)
            EventReporter.logDismiss(StringDecoder.decode("", ""))
        }
    }

    /**
     * Reached only from the RatingDialog confirm callback set in showFeedbackDialog.
     */
    private fun showFeedbackDialogFromClear() {
        showHint(StringDecoder.decode("", ""))
        AdSlotManager.getInstance().loadAd(2000, callback = this, scope = lifecycleScope)
    }

    override fun onAdShown() {
    }

    override fun onAdClosed() {
        // Refreshes id 1040 for the current activity at the banner size from resources.
        AdSlotManager.getInstance().refreshAd(
            1040,
            ActivityUtils.getActivityKey(requireActivity()),
            resources.getDimension(R.dimen.ad_banner_size).toInt()
        )
        // Draws 1 to 5: 1 picks 1030, 5 picks 1020, and 2 to 4 leave adStyleId as it was.
        when ((1..5).random()) {
            1 -> {
                adStyleId = 1030
            }
            5 -> {
                adStyleId = 1020
            }
        }
        adStyleId?.let { AdSlotManager.getInstance().loadAd(it) }
    }

    /**
     * A show failure ends with a toast and notifyHostClosed, the same exit as onAdFailed.
     */
    override fun onAdShowError(adError: ApiError) {
        ToastHelper.show(
            StringDecoder.decode("", "")
        )
        notifyHostClosed()
    }

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        // The host is notified before show2 is called, on success as well as on the failure paths.
        notifyHostClosed()
        adFlyweight.show2(
            requireActivity(),
            binding.scrollView,
            this@ProfileFragment
        )
    }

    override fun onAdFailed() {
        ToastHelper.show(
            StringDecoder.decode("", "")
        )
        notifyHostClosed()
    }

    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String,
    ) {
        // A hint is shown, then the reported ad fields become an AdRecord for the task.
        showHint(StringDecoder.decode("", ""))
        // Six of the seven reported values are copied into AdRecord; requestId is not passed on.
        TaskManagerImpl.startTask(
            sourceId, AdRecord(
                uuid, slotId, platformId, adId,
                price, adActivityTime
            )
        )
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }


    override fun onAccept() {

    }

    override fun onDecline() {
    }

    override fun onDismiss() {
    }

    fun buildBonusText(): SpannableString {
        val resources = requireContext().resources
        val text =
            StringDecoder.decode("", "")
        val toDecode = StringDecoder.decode("", "")

        // Colors only the first occurrence of the decoded substring, from its start index to start
        // plus length.
        return SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(resources,
                        R.color.bonus_highlight,
                        requireContext().theme)
                ),
                text.indexOf(toDecode),
                text.indexOf(toDecode) + toDecode.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    /**
     * 拼接用户标识与计时信息后上报
     */
    fun uploadUserInfo() {
        // The pieces are joined in a fixed order: prefix, user id, separator, active time, second
        // separator, session time.
        val prefix = StringDecoder.decode("", "")
        val userId = IdentityStore.getId()
        val separator = StringDecoder.decode("", "")
        AppServices.getInstance().refresh()
        val activeTime = ActiveTimeTracker.getTime()
        val secondSeparator = StringDecoder.decode("", "")
        AppServices.getInstance().refresh()
        val info = prefix + userId + separator + activeTime + secondSeparator + SessionTimeTracker.getTime()
        // The decoded prefix is prepended once more to the joined string before upload.
        ContentUploader.upload(StringDecoder.decode("", "") + info)
    }

    /**
     * Loads id 2000 with this fragment as callback, so the result arrives in onAdLoaded or
     * onAdFailed.
     */
    private fun startCashOutFlow() = AdSlotManager.getInstance().loadAd(2000, callback = this, scope = lifecycleScope)

    fun dismissLoadingDialog() {
        loadingDialog?.let {
            // Dismisses only when the dialog is attached; state loss is allowed so it can run
            // after state is saved.
            if (it.isAdded)
                it.dismissAllowingStateLoss()
        }
    }

    /**
     * 显示加载弹窗，已显示时先关闭
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ImageSheetDialog()
        }
        loadingDialog?.let {
            // An attached instance is dismissed before show is called again on the same object.
            if (it.isAdded)
                it.dismissAllowingStateLoss()
        }
        loadingDialog?.show(childFragmentManager,
            StringDecoder.decode("", ""))
    }

    /**
     * A new LevelDialog is created on every call, so repeated taps show separate instances.
     */
    fun showRechargeSheet() =
        LevelDialog().show(childFragmentManager,
            StringDecoder.decode("", ""))

    fun openAppSettings() {
        startActivity(Intent().apply {
            // The action is the app package name followed by a decoded suffix, with no component
            // or data set.
            action = requireActivity().packageName +
                    StringDecoder.decode("", "")
        })
    }


    /**
     * 设置带下划线的协议文字
     */
    fun setUnderlinedAgreement() = with(resources.getString(R.string.agreement_text)) {
        binding.agreementText.text = SpannableString(this).apply {
            // The span covers the whole string, from 0 to its length.
            setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    private fun showFeedbackDialog() {
        // A null text returns without a message; empty text shows a toast and returns.
        if (binding.inputField.text == null) {
            return
        }
        if (TextUtils.isEmpty(binding.inputField.text)) {
            ToastHelper.show(
                StringDecoder.decode("", "")
            )
            return
        }

        // These balance and level checks only show toasts and do not stop the rating dialog from
        // opening.
        if (PrizeStore.hasMinimumBalance()) {
            if (PrizeStore.level < 17) {
                ToastHelper.show(StringDecoder.decode("", ""))
            }
        } else {
            ToastHelper.show(StringDecoder.decode("", ""))
        }
        // Confirming the dialog leads to showFeedbackDialogFromClear and from there to the ad load
        // for id 2000.
        RatingDialog.newInstance().apply {
            onConfirm = {
                showFeedbackDialogFromClear()
            }
        }.show(childFragmentManager, StringDecoder.decode("", ""))
    }
}
