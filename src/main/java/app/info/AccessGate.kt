package app.info

import app.channel.ChannelManager
import app.envcheck.AdPolicy
import app.lifecycle.ActivityLifecycle
import app.prefs.PrefsHolder
import app.text.StringDecoder as Strings

object AccessGate {

    fun isAllowed(): Boolean {
        ActivityLifecycle.getInstance().activityList
        if (AdPolicy.checkExcluded()
                && PrefsHolder.get().getBoolean(Strings.decode("", ""), true)) {
            ActivityLifecycle.getInstance().activityList
            return !(AdPolicy.checkSearchEngine())
                    && ChannelManager.getChannel() != Strings.decode("", "")
        }
        return false
    }
}
