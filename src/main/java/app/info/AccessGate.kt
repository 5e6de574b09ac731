package app.info

import app.channel.ChannelManager
import app.envcheck.AdPolicy
import DrariZo.ActivityTracker as ActivityLifecycle
import app.prefs.PrefsHolder
import app.text.StringDecoder as Strings

object AccessGate {

    fun isAllowed(): Boolean {
        ActivityLifecycle.getInstanceHolder().activities
        if (AdPolicy.checkExcluded()
                && PrefsHolder.get().getBoolean(Strings.decode("", ""), true)) {
            ActivityLifecycle.getInstanceHolder().activities
            return !(AdPolicy.checkSearchEngine())
                    && ChannelManager.channel != Strings.decode("", "")
        }
        return false
    }
}
