/*
 * Runs the wallet screen. It shows the coin balance divided by the task manager's ratio and lists
 * the withdrawal tiers from the database, sorted by cash with the largest first. The action button
 * leads to a withdrawal, an ad, a consent sheet or a wallet sheet, depending on the selected tier
 * and on WalletManager flags and config. The adapter's selectedPosition, where -1 means no tier is
 * picked, and the WalletManager flows are the shared state. Most ad and login outcomes end in
 * refreshAdState, which redraws the hint for the selected tier, so every path returns to the same
 * visible state.
 */
package app.wallet

import BelteRix.AdShowListener
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import EvreVio.SpinnerDialogFragment
import LorvaTro.TaskPositionReward
import app.account.AccountManager as DailyLoginState
import app.ads.fragment.AdDialogHelper
import app.auth.WeChatLoginManager
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.reward.dialog.RemainingCountDialog
import app.reward.dialog.WithdrawDialog
import app.text.StringDecoder
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.createCoinTaskDialog
import kotlinx.coroutines.launch
import app.account.AccountManager as Account
import app.account.ActionListener
import BelteRix.AdDisplay as AdFlyWeight
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.auth.OAuthError
import DrariZo.GridSpacingDecoration
import DrariZo.LifecycleScopes
import app.databinding.ActivityCoinWidgetBinding
import app.service.ServiceLocator as EventBus
import app.service.EventBus as EventBusCore
import app.widget.ToastType as ToastStyle
import app.info.setGone
import app.info.setVisible
import app.launch.LaunchViewModel as SplashViewModel
import app.reward.task.TaskManagerImpl
import app.sound.SoundPlayer
import systembar.getStatusBarHeight
import systembar.setTransparentStatusBar
import app.text.StringDecoder as Strings
import app.info.ToastUtil
import app.webview.WebViewActivity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.app.mobile.ui.core.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import BelteRix.AdDisplay
import app.events.EventReporter
import app.brivelin.EventLogger

class CoinWidgetActivity:BaseActivity(),WithdrawItemListener,ActionListener {
    /**
     * Null until setupContent assigns it; requestPinWidget checks it before asking to pin a
     * widget.
     */
    var appWidgetManager:AppWidgetManager ?= null
    private val viewModel by viewModels<SplashViewModel>()

    override fun getScreenConfig(): SplashViewModel {
        return viewModel
    }

    /**
     * The same inflated instance backs getViewBinding() and the viewBinding property, so both
     * refer to one view tree.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityCoinWidgetBinding.inflate(layoutInflater)
    }

    override fun getViewBinding(): ActivityCoinWidgetBinding {
        return binding
    }

    /**
     * Dismissed by loadRewardAd when the slot 1020 ad fails to load.
     */
    val  loadingSpinner:SpinnerDialogFragment by lazy {
        SpinnerDialogFragment()
    }

    /**
     * selectedPosition is -1 when no tier is picked. Code here indexes items with it, so every use
     * checks for -1 or the list size first.
     */
    private val adapter:WalletV2Adapter by lazy {
        WalletV2Adapter(this,this)
    }

    override fun setupContent() {
        setTransparentStatusBar(true)
        (getViewBinding().btnClose.layoutParams as ConstraintLayout.LayoutParams).setMargins(resources.getDimension(R.dimen.top_margin).toInt(),(resources.getDimension(R.dimen.top_margin)+getStatusBarHeight()).toInt(),0,0)
        appWidgetManager = AppWidgetManager.getInstance(this)
        // Slot 2000 is cleared at startup; the action button, showPlayAd and the withdrawal flow
        // later load from that slot.
        AdSlotManager.getInstance().clearAd(2000)
        getViewBinding().btnClose.setOnClickListener(::onCloseClicked)
        getViewBinding().btnHelp.setOnClickListener(::onHelpClicked)
        getViewBinding().btnHistory.setOnClickListener(::onHistoryClicked)
        // Login results arrive through the event bus while the activity is at least CREATED
        EventBus.getCore(EventBusCore::class.java).observeEvent(this, OAuthError::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { event: OAuthError ->
            WeChatLoginManager.handleLoginResponse(this@CoinWidgetActivity, event, object : WeChatLoginManager.AdResultCallback{
                override fun adDismiss() {
                    refreshAdState()
                }

                override fun adFailed() {
                    refreshAdState()
                    ToastUtil.showToast("", "", ToastStyle.DEFAULT)
                }

            })
        }
        // Re-renders the balance on each amount emission, for example 500 / ratio 100 gives "5.0".
        lifecycleScope.launchWhenCreated {
            WalletManager.amountFlow.collect {
                getViewBinding().tvCoin.text = "${(it.toFloat()/TaskManagerImpl.getInstance().getRatio())}"
            }
        }
        // Fills the label right away, so it is not empty before the collector above first runs.
        getViewBinding().tvCoin.text = (WalletManager.amountFlow.value.toFloat()/TaskManagerImpl.getInstance().getRatio()).toString()
        lifecycleScope.launchWhenCreated {
            WithdrawDatabaseHolder.withdrawDao().observeAll().collect {
                // Every database emission is re-sorted by cash in descending order, for example
                // 30, 100, 50 becomes 100, 50, 30.
                adapter.submitList(it.sortedByDescending { data->data.cash})
            }
        }
        getViewBinding().rvWallet.adapter = adapter
        // Two-column grid; the same grid_spacing dimension is passed for both spacing arguments.
        getViewBinding().rvWallet.addItemDecoration(
            GridSpacingDecoration(2,resources.getDimension(R.dimen.grid_spacing).toInt(),
                resources.getDimension(R.dimen.grid_spacing).toInt(),false))
        getViewBinding().btnAction.setOnClickListener(::onActionClicked)
        // withdrawalRequested is a one-shot flag: the sheet opens once and the flag is cleared, so
        // a later creation does not reopen it.
        if (WalletManager.withdrawalRequested){
            showWalletSheet()
            WalletManager.withdrawalRequested = false
        }else{
            lifecycleScope.launch {
                delay(2000)
                // After 2 s a slot 1020 ad is loaded; false means closing it does not open the
                // wallet sheet.
                loadRewardAd(false)
            }
        }
        updateTaskProgress()
        // Task reward events are taken while STARTED, but animateCoins delays the dialog until the
        // activity is RESUMED.
        EventBus.getCore(EventBusCore::class.java).observeEvent(this, TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: TaskPositionReward ->
            lifecycleScope.launch {
                animateCoins(event.rewardNum)
            }
        }
    }

    private fun onCloseClicked(it: View) {
        finish()
    }

    private fun onHelpClicked(view: View) {
        WebViewActivity.startActivity(this, Strings.decode("", ""))
    }

    private fun onHistoryClicked(it: View) {
        startActivity(Intent(this, WithdrawalHistoryActivity::class.java))
    }

    private fun onActionClicked(it:View){
        if (adapter.selectedPosition!=-1){
            // When feature four is on, the consent fragment is shown first and the feature is
            // disabled. This click then ends, so the next click takes the normal path.
            if (WalletManager.isFeatureFourOn()){
                SoundPlayer.play(R.raw.sound_confirm)
                val empower = EmpowerFragment()
                empower.setOnclickEmpowerListener {
                    empower.dismissAllowingStateLoss()
                    refreshAdState()
                }
                empower.show(supportFragmentManager,Strings.decode("", ""))
                WalletManager.disableFeatureFour()
                return
            }
            // Guards a stale index after the submitted list has shrunk.
            if (adapter.selectedPosition >= adapter.items.size){
                return
            }
            // Unclaimed, non-fakeNovice tier: withdraw when the balance covers cash and cashValue
            // exists. For example, balance 1200 and cash 1000 withdraws; balance 800 loads a slot
            // 2000 ad behind a spinner instead.
            if (!adapter.items[adapter.selectedPosition].claimed&&!adapter.items[adapter.selectedPosition].fakeNovice){
                if (WalletManager.amountFlow.value.toInt() >= adapter.items[adapter.selectedPosition].cash && adapter.items[adapter.selectedPosition].cashValue!=null) {
                    startWithdraw()
                } else {
                    showLoadingSheet()
                    AdSlotManager.getInstance().loadAd(2000,adLoadCallback = object:AdLoadCallback{
                        override fun onAdLoaded(ad: AdFlyWeight) {
                            dismissLoadingSheet()
                            ad.show2(this@CoinWidgetActivity,
                                getViewBinding().adContainer) {
                                refreshAdState()
                            }
                        }

                        override fun onAdFailed() {
                            dismissLoadingSheet()
                        }
                    },lifecycleScope = lifecycleScope)
                }
            }else {
                // Claimed or fakeNovice tier: with at least 5 coins, the first config decides. Its
                // coin must not exceed gold, remain must be above 0 and canWithDraw must be true.
                // With no config, remain defaults to 0, so the withdrawal is not started. Fewer
                // than 5 coins opens the wallet sheet.
                if (WalletManager.getCoinCount()>=5){
                    if ((WalletManager.getFirstConfig()?.coin?:-1)<=WalletManager.goldFlow.value && (WalletManager.getFirstConfig()?.remain?:0)>0 && WalletManager.getFirstConfig()?.additional?.canWithDraw == true){
                        startWithdraw()
                    }else{
                        WithdrawDialog.showSheet(supportFragmentManager,adapter.items[adapter.selectedPosition])
                    }
                }else{
                    showWalletSheet()
                }
            }
        }else{
            // Reached when selectedPosition is -1.
            ToastUtil.showToast("", "", ToastStyle.DEFAULT)
        }
    }

    /**
     * Called by the adapter and by refreshAdState. It shows the ok state when the balance covers
     * the tier, or else the shortfall in units of 100. For example, cash 1000 and balance 750
     * shows 2.5.
     */
    override fun onWithdrawItem(withdrawItemData: WithdrawItem) {
        if (WalletManager.amountFlow.value.toInt() >= withdrawItemData.cash && withdrawItemData.cashValue!=null) {
            getViewBinding().ivCoinStatus.setImageResource(R.drawable.ic_coin_ok)
            getViewBinding().tvAmount.text = Strings.decode("", "")
            getViewBinding().tvAmount.setTextColor(Color.parseColor(Strings.decode("", "")))
        } else {
            getViewBinding().ivCoinStatus.setImageResource(R.drawable.ic_coin_low)
            getViewBinding().tvAmount.setTextColor(Color.parseColor(Strings.decode("", "")))
            getViewBinding().tvAmount.text = "${Strings.decode("", "")}${(withdrawItemData.cash - WalletManager.amountFlow.value.toInt()) / 100f}"
        }
        // Rebinds every row, since the tier that needs updating is not tracked here.
        adapter.notifyDataSetChanged()
        getViewBinding().hintView.setVisible()
        getViewBinding().btnAction.setImageResource(R.drawable.ic_coin_default)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun requestPinWidget(){
        val widget = ComponentName(this,WalletWidgetProvider::class.java)
        if (appWidgetManager != null && appWidgetManager!!.isRequestPinAppWidgetSupported){
           AppWidgetManager.getInstance(this).requestPinAppWidget(widget,null,null)
            WalletManager.enableFeatureOne()
        }
    }

    override fun getScreenName(): String {
        return Strings.decode("", "")
    }

    private fun animateCoins(coinNum:Int){
        // launchWhenResumed holds the dialog until the activity is resumed, so a reward that
        // arrives in the background is shown on return.
        lifecycleScope.launchWhenResumed {
            showCoinDialog(coinNum)
        }
    }

    private fun updateTaskProgress(){
        if(WalletManager.isFeatureThreeOn()){
            getViewBinding().layoutTask.setVisible()
            // Progress is out of 7; Android's ProgressBar clamps a task count above 7 to the
            // maximum, while the text shows the raw count.
            getViewBinding().progressBar.max = 7
            getViewBinding().progressBar.progress = Account.getTaskCount()
            getViewBinding().tvTaskCount.text = "${Account.getTaskCount()}"
            getViewBinding().btnOpenTask.setOnClickListener(::onTaskClicked)
        }else{
            getViewBinding().layoutTask.setGone()
        }
    }

    private fun onTaskClicked(it:View){
        // The dialog is launched from a process-wide scope rather than the activity's, then
        // switched from IO to Main to show it.
        val owner = ProcessLifecycleOwner.get()
        LifecycleScopes.lifecycleScope("", "", owner, owner).launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                TaskManagerImpl.getInstance().showDialog(this@CoinWidgetActivity)
            }
        }
    }

    override fun onLearnMore() {

    }

    override fun onRefresh() {

    }

    override fun onAccept() {
        // Accept and decline both refresh the selected tier; decline also shows a toast.
        refreshAdState()
    }

    override fun onDecline() {
        refreshAdState()
        ToastUtil.showToast("", "", ToastStyle.DEFAULT)
    }

    private fun showWalletSheet(){
        // The intro sound plays while shouldPlayIntro holds, and disableFeatureFive is called
        // right after.
        if (WalletManager.shouldPlayIntro()){
            SoundPlayer.play(R.raw.sound_reward)
            WalletManager.disableFeatureFive()
        }
        val adWait = AdWaitFragment()
        val bundle = Bundle()
        // With no first config, the safe call yields null and toString() stores the string "null"
        // in the bundle.
        bundle.putString(Strings.decode("", ""),WalletManager.getFirstConfig()?.toJson().toString())
        adWait.arguments = bundle
        adWait.walletItemListener = object :WalletItemListener{
            override fun onWalletItem(walletItemData: CoinState?) {
                // Eligibility is taken from the current first config, not from the passed item
                if ((WalletManager.getFirstConfig()?.coin?:-1) <= WalletManager.goldFlow.value && (WalletManager.getFirstConfig()?.remain?:0)>0 && WalletManager.getFirstConfig()?.additional?.canWithDraw  == true ){
                    startWithdraw()
                }else{
                    WithdrawDialog.showSheet(adWait.childFragmentManager,adapter.items[if(adapter.selectedPosition!=-1)adapter.selectedPosition else 0])
                }
            }
        }
        adWait.activityListener = object :ActivityListener{
            override fun onActivity(activity: FragmentActivity) {
                // The reward fragment (argument 2) opens only when the coin count is below 5.
                if (WalletManager.getCoinCount()<5){
                    val rewardFragment = RewardAdFragment().newInstance(2)
                    rewardFragment.setActionListener {
                        rewardFragment.dismissAllowingStateLoss()
                        refreshAdState()
                    }
                    rewardFragment.show(supportFragmentManager,Strings.decode("", ""))
                }
            }
        }
        adWait.show(supportFragmentManager,Strings.decode("", ""))
    }

    private fun loadRewardAd(isFromWithDraw:Boolean){
        // Once loaded, slot 1020 is cleared before the ad is shown. Only the close callback of a
        // withdrawal-started load opens the wallet sheet; a failed load dismisses loadingSpinner.
        AdSlotManager.getInstance().loadAd(1020,adLoadCallback = object :AdLoadCallback{
            override fun onAdLoaded(adFlyweight: AdFlyWeight) {
                AdSlotManager.getInstance().clearAd(1020)
                adFlyweight.show2(this@CoinWidgetActivity,getViewBinding().adContainer) {
                    if (isFromWithDraw) {
                        showWalletSheet()
                    }
                }
            }

            override fun onAdFailed() {
                loadingSpinner.dismissAllowingStateLoss()
            }
        },lifecycleScope = lifecycleScope)
    }

    fun showPlayAd(){
        // Same slot 2000 flow as the action button, but a failed load also shows a toast.
        Analytics.logPageView(Strings.decode("", ""))
        showLoadingSheet()
        AdSlotManager.getInstance().loadAd(2000,adLoadCallback = object:AdLoadCallback{
            override fun onAdLoaded(ad: AdFlyWeight) {
                dismissLoadingSheet()
                ad.show2(this@CoinWidgetActivity ,getViewBinding().adContainer) {
                    refreshAdState()
                }
            }

            override fun onAdFailed() {
                dismissLoadingSheet()
                ToastUtil.showToast("", "", ToastStyle.DEFAULT)
            }
        },lifecycleScope = lifecycleScope)
    }

    private fun startWithdraw() {
        // Logged in: an input dialog is shown, then a loading dialog whose listener loads and
        // shows a slot 2000 ad. Either ad outcome ends in refreshAdState. Not logged in: a consent
        // fragment that only dismisses itself.
        Analytics.logPageView(Strings.decode("", ""))
        if (Account.isLogin()){
            showInputDialog(Strings.decode("", ""))
            val listener = object :ActivityListener{
                override fun onActivity(activity: FragmentActivity) {
                    Analytics.logImpression(Strings.decode("", ""))
                    AdSlotManager.getInstance().loadAd(2000,adLoadCallback = object :AdLoadCallback{
                        override fun onAdLoaded(ad: AdFlyWeight) {
                            ad.show2(this@CoinWidgetActivity,getViewBinding().adContainer) {
                                refreshAdState()
                            }
                        }

                        override fun onAdFailed() {
                            refreshAdState()
                        }
                    },lifecycleScope = this@CoinWidgetActivity.lifecycleScope)
                }
            }
            val loadingDialog = LoadingDialogFragment()
            loadingDialog.activityListener = listener
            loadingDialog.show(supportFragmentManager,Strings.decode("", ""))
            // Runs right after the loading dialog is shown, before its listener loads from the
            // same slot.
            AdSlotManager.getInstance().clearAd(2000)
        }else{
            val empower = EmpowerFragment()
            empower.setOnclickEmpowerListener {
                empower.dismissAllowingStateLoss()
            }
            empower.show(supportFragmentManager,Strings.decode("", ""))
        }
    }

    /**
     * The JVM name is renamed because this property's default getter, getViewBinding(), would
     * clash with the overridden method of the same signature; the nested callbacks read it.
     */
    @get:JvmName("viewBindingValue")
    val viewBinding: ActivityCoinWidgetBinding get() = binding

    /**
     * Exposed to JVM callers as walletAdapter().
     */
    @JvmName("walletAdapter")
    fun getAdapter(): WalletV2Adapter = adapter

    /** After an ad or a login: the picked tier's state is shown again. */
    private fun refreshAdState() {
        dismissLoadingSheet()
        // getOrNull makes -1 or an out-of-range index do nothing. For example, with 3 items, index
        // 5 yields null and no redraw happens.
        adapter.items.getOrNull(adapter.selectedPosition)?.let { onWithdrawItem(it) }
    }

    /**
     * Called by AdRewardLoadCallback when a reported ad grants the reward.
     */
    private fun onAdRewardGranted() = refreshAdState()

    /**
     * Used by DismissCallback.cancel after the wallet cache is cleared.
     */
    private fun resetWalletState() = refreshAdState()

    private fun refreshWallet() = refreshAdState()

    /**
     * Used by taskCompleted; it goes through the same resume-gated coin dialog.
     */
    private fun notifyTaskCompleted(reward: Int) = animateCoins(reward)

    private fun showWalletPrompt() = showWalletSheet()

    override fun onBackPressed() {
        super.onBackPressed()
        // The WalletTag event is posted after the default back handling, with a 0 ms delay.
        EventBus.getCore(EventBusCore::class.java).postEvent(WalletTag::class.java.name, WalletTag(""), 0L)
    }


    private fun showCoinDialog(coinNum: Int) {
        lifecycleScope.launch {
            // The dialog is built for the given coin count and handed to AdDialogHelper, with the
            // activity's fragment manager passed in both manager positions.
            val mCoinDialog = createCoinTaskDialog(coinNum)
            AdDialogHelper.showAdDialog(
                "",
                "",
                supportFragmentManager,
                "",
                "",
                mCoinDialog,
                supportFragmentManager
            )
        }
    }

    private fun showDialog() {
        lifecycleScope.launch {
            // At 7 or more daily counts: logged-out users see a consent dialog that starts login
            // on accept; logged-in users see WithdrawDialog. Below 7, a remaining-count dialog
            // opens the wallet sheet on dismiss if the wallet is not ready.
            if (DailyLoginState.dailyCount >= 7) {
                if (!DailyLoginState.isLoggedIn()) {
                    val mEmpowerDialog = EmpowerFragment()
                    mEmpowerDialog.setOnclickEmpowerListener(object :
                        EmpowerFragment.OnclickEmpowerListener {
                        override fun onEmpower() {
                            Analytics.logEvent(StringDecoder.decode("", ""))
                            WeChatLoginManager.startLogin(mEmpowerDialog.requireActivity() as BaseActivity)
                            mEmpowerDialog.dismissAllowingStateLoss()
                        }

                        override fun cancel() {
                            mEmpowerDialog.dismissAllowingStateLoss()
                        }
                    })
                    mEmpowerDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                } else {
                    val mWithdrawDialog = WithdrawDialog()
                    mWithdrawDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                }
            } else {
                val mRemainingCountDialog = RemainingCountDialog()
                mRemainingCountDialog.dismissListener = object :
                    ActivityListener {
                    @RequiresApi(Build.VERSION_CODES.O)
                    override fun onActivity(activity: FragmentActivity) {
                        if (!WalletManager.isWalletReady()) {
                            showWalletPrompt()
                        }
                    }
                }
                mRemainingCountDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Dismissed by AdRewardLoadCallback when the ad closes.
     */
    val currentDialog by lazy { SpinnerDialogFragment() }

    // Grants the reward once the ad is reported, if flag is set
    private class AdRewardLoadCallback(private val activity: CoinWidgetActivity,
                                 private val flag: Boolean) : AdShowListener {
        override fun onAdShown() {

        }

        override fun onAdShowError(adError: ApiError) {

        }

        override fun onAdClosed() {
            activity.currentDialog.dismissAllowingStateLoss()
        }

        override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
            // All report parameters are ignored; only flag decides whether the reward refresh
            // runs.
            if (flag) {
                activity.onAdRewardGranted()
            }
        }
    }

    private fun taskCompleted(taskCompletedMessage: TaskPositionReward) {
        lifecycleScope.launch {
            // Only events whose position equals the decoded constant trigger the coin dialog.
            if (taskCompletedMessage.position == StringDecoder.decode("", "")) {
                notifyTaskCompleted(taskCompletedMessage.reward)
            }
        }
    }

    private class DismissCallback(private val activity: CoinWidgetActivity, private val rewardAdFragment: RewardAdFragment) : RewardAdFragment.ActionListener {
        /**
         * Cancel clears the wallet cache before refreshing, and confirm only refreshes; both close
         * the fragment afterwards.
         */
        override fun cancel() {
            WalletManager.clearWalletCache()
            activity.resetWalletState()
            rewardAdFragment.dismissAllowingStateLoss()
        }

        override fun onConfirm() {
            activity.refreshWallet()
            rewardAdFragment.dismissAllowingStateLoss()
        }
    }

    class ActivityAdLoadCallback(private val activity: CoinWidgetActivity) : AdLoadCallback {
        /**
         * Reports the load, then shows the ad with RewardAdListener bound to this activity.
         */
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            EventReporter.report(StringDecoder.decode("", ""))

            // Show the loaded ad inside the activity's container view
            adFlyweight.show(activity, activity.viewBinding.adContainer, RewardAdListener(activity))
        }

        override fun onAdFailed() {
            EventReporter.report(StringDecoder.decode("", ""))

            // A failed load closes the input dialog so the user is not left waiting.
            activity.dismissInputDialog()
            EventLogger.log("", "", ToastUtil)
        }
    }

}
