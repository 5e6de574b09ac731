/*
 * Shows a list of account functions, sends each tapped item's code to a dialog, another screen or
 * a web page, and restarts the app in a fresh task once account deletion returns a result. The
 * adapter reports taps to this activity through onResult. The dialog is built with this activity,
 * and onCancel asks the view model to delete the account. That result comes back through
 * accountDelResult, which the view model exposes as a flow.
 */
package app.account

import android.content.Intent
import androidx.activity.viewModels
import androidx.core.app.proto.AccountDel.AccountDelResp
import androidx.lifecycle.lifecycleScope
import DrariZo.BaseActivity
import app.databinding.ActivityAccountBinding
import app.screen.ScreenHelper
import style.DefaultHintStyle
import app.text.StringDecoder as Strings
import hints.Hints as Toasts
import app.account.AccountManager as LoginManager
import app.webview.WebViewActivity
import kotlinx.coroutines.flow.FlowCollector

class AccountActivity:BaseActivity(),ResultListener,CancelListener {
    private val binding:ActivityAccountBinding by lazy { ActivityAccountBinding.inflate(layoutInflater) }
    override fun getViewBinding(): ActivityAccountBinding {
        return binding
    }
    private val viewModel:AccountDelViewModel by viewModels()
    override fun getScreenConfig(): AccountDelViewModel {
        return viewModel
    }
    private val dialog:AgreementDialogFragment by lazy { AgreementDialogFragment(this) }

    override fun setupContent() {
        ScreenHelper.setup(this,false)
        getViewBinding().backButton.setOnClickListener {
            finish()
        }
        getViewBinding().functionList.adapter = adapter
        // Reads the view model's items once, so later changes to that value do not reach this
        // list.
        adapter.updateItems(getScreenConfig().items.value,true)
        // Collection waits until the lifecycle reaches CREATED, then runs for the rest of this
        // scope.
        lifecycleScope.launchWhenCreated {
            val activity = this@AccountActivity
            getScreenConfig().accountDelResult.collect(AccountDelCollector(activity))
        }
    }
    private val adapter:FunctionItemAdapter by lazy { FunctionItemAdapter(this,this) }
    class AccountDelCollector(private val activity: AccountActivity):FlowCollector<AccountDelResp?>{
        override suspend fun emit(value: AccountDelResp?) {
            handleResult(value)
        }
        private fun handleResult(resp: AccountDelResp?){
            // A null response is ignored; only a non-null one clears login state and restarts.
            resp?.let {
                Toasts.show("", "", DefaultHintStyle)
                LoginManager.instance.resetLoginState()
                val intent = Intent(activity.packageName+ Strings.decode("", ""))
                intent.addCategory(Strings.decode("", ""))
                // Together with CLEAR_TASK, this clears the existing task, so Back cannot return
                // to screens from before the reset.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Any code other than 2, 3 or 4 does nothing.
     */
    override fun onResult(functionCode: Int) {
        when(functionCode){
            4->{
                dialog.show(supportFragmentManager,Strings.decode("", ""))
            }
            3->{
                // Changes the action of this activity's own launch intent, so its extras go with
                // it to the new screen.
                this.intent.action = packageName+ Strings.decode("", "")
                startActivity(this.intent)
            }
            2->{
                WebViewActivity.launch(this,Strings.decode("", ""))
            }

        }
    }

    override fun onCancel() {
        getScreenConfig().deleteAccount()
    }

    override fun getScreenName(): String {
        return Strings.decode("", "")
    }
}
