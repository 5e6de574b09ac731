package app.splash

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.services.AppServices
import app.envcheck.AppConfig
import app.shortcut.Routes
import app.text.StringDecoder
import DrariZo.ActivityTracker
import app.ui.binding.ViewBindingHub
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import neo.android.ctscroge.tjb.main.MainActivity

class SplashActivity : AppCompatActivity() {
    private val binding by lazy {
        ViewBindingHub.inflate(layoutInflater)
    }
    private val viewModel by viewModels<SplashViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        collectLoadingState()
        restartTask()
    }

    private fun collectLoadingState() {
        lifecycleScope.launch {
            viewModel.loadingState.collect { state ->
                when (state) {
                    is SplashViewModel.LoadingState.Idle -> {}
                    is SplashViewModel.LoadingState.Loading -> {}
                    is SplashViewModel.LoadingState.Success -> {}
                    is SplashViewModel.LoadingState.Error -> {}
                    is SplashViewModel.LoadingState.Completed -> {}
                }
            }
        }
    }

    private fun restartTask() {
        lifecycleScope.launch {
            AppServices.getInstance().preload()

            if (!AppConfig.shouldShowAds()) {
                delay(300)
            }
            val stackBuilder = TaskStackBuilder.create(this@SplashActivity)
            val activityLaunchCount = ActivityTracker.getInstanceHolder().visibleActivityCount
            if (activityLaunchCount <= 1 || 
                launchSource == StringDecoder.decode("", "")) {
                val notificationMainActivityIntent = Intent(this@SplashActivity, MainActivity::class.java)
                if (launchSource == StringDecoder.decode("", "")) {
                    notificationMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    notificationMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                notificationMainActivityIntent.putExtra(StringDecoder.decode("", ""), launchSource)
                stackBuilder.addNextIntent(notificationMainActivityIntent)
            }
            if (launchSource?.startsWith(StringDecoder.decode("", "")) == true && 
                launchSource != StringDecoder.decode("", "")) {
                val intent = Routes.buildShortcutIntent(
                    context = this@SplashActivity,
                    path = launchSource!!.removePrefix(StringDecoder.decode("", "")),
                    shortcutAction = StringDecoder.decode("", "")
                )
                stackBuilder.addNextIntent(intent)
            }
            if (stackBuilder.intents.isNotEmpty()) {
                try {
                    val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
                    } else {
                        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT)
                    }
                    pendingIntent.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }
            }
            finish()
        }
    }
}
