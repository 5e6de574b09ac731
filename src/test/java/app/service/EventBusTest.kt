package app.service

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class EventBusTest {

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private val bus = ServiceLocator.get(EventBus::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun deliversByKeyOnceTheOwnerReachesTheState() {
        val owner = Owner().apply { registry.currentState = Lifecycle.State.CREATED }
        val seen = mutableListOf<String>()
        bus.observeState<String>(owner, "tab", Lifecycle.State.RESUMED, Dispatchers.Main, false) { seen += it }

        bus.post("other", "x", 0)
        bus.post("tab", "a", 0)
        idle()
        assertEquals(emptyList<String>(), seen)

        owner.registry.currentState = Lifecycle.State.RESUMED
        idle()
        assertEquals(listOf("a"), seen)

        owner.registry.currentState = Lifecycle.State.DESTROYED
        bus.post("tab", "b", 0)
        idle()
        assertEquals(listOf("a"), seen)
    }

    @Test
    fun stickyObserversGetTheLastValueOthersDoNot() {
        bus.post("sticky", 1, 0)
        bus.post("sticky", 2, 0)
        idle()
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val sticky = mutableListOf<Int>()
        val plain = mutableListOf<Int>()
        bus.observeState<Int>(owner, "sticky", Lifecycle.State.STARTED, Dispatchers.Main, true) { sticky += it }
        bus.observeState<Int>(owner, "sticky", Lifecycle.State.STARTED, Dispatchers.Main, false) { plain += it }
        idle()
        assertEquals(listOf(2), sticky)
        assertEquals(emptyList<Int>(), plain)
    }

    @Test
    fun delayedPostArrivesAfterTheDelay() {
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val seen = mutableListOf<String>()
        bus.observeState<String>(owner, "later", Lifecycle.State.STARTED, Dispatchers.Main, false) { seen += it }
        bus.postDelayed("later", "v", 500)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertEquals(emptyList<String>(), seen)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(listOf("v"), seen)
    }

    @Test
    fun aBackgroundObserverGetsTheValueThatArrivedBeforeItsState() {
        val background = Executors.newSingleThreadExecutor()
        val owner = Owner().apply { registry.currentState = Lifecycle.State.CREATED }
        val seen = mutableListOf<String>()
        bus.observeState<String>(owner, "bg", Lifecycle.State.RESUMED, background.asCoroutineDispatcher(), false) { seen += it }
        bus.post("bg", "a", 0)
        background.submit {}.get()
        idle()
        owner.registry.currentState = Lifecycle.State.RESUMED
        idle()
        assertEquals(listOf("a"), seen)
        background.shutdown()
    }
}
