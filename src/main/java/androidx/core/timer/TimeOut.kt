package androidx.core.timer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs [block] once, [seconds] seconds from now on the main thread, unless this owner is destroyed first. */
fun LifecycleOwner.setTimeOut(seconds: Long, block: () -> Unit) {
    lifecycleScope.launch {
        delay(TimeUnit.SECONDS.toMillis(seconds))
        block()
    }
}
