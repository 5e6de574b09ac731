package app.ads3

import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import DrariZo.AppConfigManager
import DrariZo.IntentHandler
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import DrariZo.LifecycleScopes
import NorneNo.ContextHolder
import app.log.Logger
import app.service.ActionPayload
import app.service.LinkPayload
import app.service.NetworkState
import app.service.PresenceState
import app.service.ToggleState as ScreenState
import app.service.ServiceStopper
import app.service.ServiceUtils
import app.service.SessionStore
import app.service.WifiState
import app.text.StringDecoder as Strings
import com.mobile.ui.recall.RecallNotifier
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SceneRecallManager: AbstractSession(), IntentHandler {
    /** The system broadcasts that are recall scenes (ReceiverDispatcher hands them here). */
    @Suppress("DEPRECATION")
    val actions = listOf(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT,
        ConnectivityManager.CONNECTIVITY_ACTION, WifiManager.WIFI_STATE_CHANGED_ACTION,
        Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED)

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF -> onMessage(ScreenState(intent.action == Intent.ACTION_SCREEN_ON))
            Intent.ACTION_USER_PRESENT -> onMessage(PresenceState(true))
            ConnectivityManager.CONNECTIVITY_ACTION -> onMessage(NetworkState(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)))
            WifiManager.WIFI_STATE_CHANGED_ACTION -> onMessage(WifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED))
            Intent.ACTION_PACKAGE_ADDED -> onMessage(ActionPayload(intent.dataString))
            Intent.ACTION_PACKAGE_REMOVED -> onMessage(LinkPayload(intent.dataString))
        }
    }


    val lastShownTimes = mutableMapOf<String, Long>()

    var lastRunTime = 0L
    const val RECALL_DELAY_MS = 1000L
    private val recallMutex = Mutex()

    override fun onMessage(screenState: ScreenState) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
        showScene(ActionKey.action_11.name)
    }
    override fun onMessage(presenceState: PresenceState) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
        if (presenceState.isPresent) {
            showScene(ActionKey.action_15.name)
        }
    }
    override fun onMessage(networkState: NetworkState) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
        showScene(if (networkState.isConnected) ActionKey.action_17.name else ActionKey.action_18.name)
    }
    override fun onMessage(cellState: SessionStore) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
        showScene(ActionKey.action_12.name)
    }
    override fun onMessage(cellState: WifiState) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
        showScene(if (cellState.hasWifi) ActionKey.action_19.name else ActionKey.action_16.name)
    }
    override fun onMessage(actionPayload: ActionPayload) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
        showScene(ActionKey.action_13.name)
    }
    override fun onMessage(card: ServiceStopper) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
        showScene(ActionKey.action_20.name)
    }
    override fun onMessage(ping: ServiceUtils) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
        showScene(ActionKey.action_10.name)
    }
    override fun onMessage(link: LinkPayload) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
        showScene(ActionKey.action_21.name)
    }

    fun showScene(sceneName: String) {
        val owner: LifecycleOwner = ProcessLifecycleOwner.get()
        LifecycleScopes.lifecycleScope("", "", owner, owner).launch {
            runExclusive {
                Logger.withTag(Strings.decode("", "")).log(Strings.decode("", ""))
                val config = AppConfigManager.instance.loadConfig()
                val recallNotificationConfig = config?.recallNotificationConfig
                val list = recallNotificationConfig?.styles?.filter {
                    it?.scene?.contains(sceneName) == true
                }
                Logger.withTag(Strings.decode("", "")).log(Strings.decode("", "") + list)
                if (list.isNullOrEmpty()) return@runExclusive
                //按优先级排序，优先级高的优先展示
                val sortedList = list.sortedByDescending { it?.weight }
                for (recall in sortedList) {
                    val now = SystemClock.elapsedRealtime()
                    val delta = now - lastRunTime
                    val intervalTime = (AppConfigManager.instance.loadConfig()?.recallNotificationConfig?.interval ?: 100000) * 1000L
                    if (delta > intervalTime) {
                        val last = lastShownTimes[recall!!.alias] ?: 0L
                        val delta2 = now - last
                        val noIntervalTime = (recall.interval ?: 100000) * 1000L
                        if (delta2 > noIntervalTime) {
                            val context = ContextHolder.getLazy().requireContext()
                            RecallNotifier.showNotification(context, recall, sceneName)
                        } else {
                            Logger.withTag(Strings.decode("", "")).log(Strings.decode("", "") + list)
                        }
                    } else {
                        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", "") + list)
                    }
                }
            }
        }
    }
    suspend fun runExclusive(block: suspend () -> Unit) {
        recallMutex.withLock {
            block()
        }
    }
}
