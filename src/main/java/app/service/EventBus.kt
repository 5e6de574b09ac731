package app.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Keyed in-process event bus: delivers posted values to lifecycle-bound observers, replaying sticky values. */
class EventBus {

    private class Observer(
        val owner: LifecycleOwner,
        val key: String,
        val state: Lifecycle.State,
        val dispatcher: CoroutineDispatcher,
        val onEvent: (Any?) -> Unit
    )

    private val observers = CopyOnWriteArrayList<Observer>()
    private val lastValues = ConcurrentHashMap<String, Any>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun <T> observeState(
        owner: LifecycleOwner,
        key: String,
        state: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onEvent: (T) -> Unit
    ) {
        @Suppress("UNCHECKED_CAST")
        val observer = Observer(owner, key, state, dispatcher, onEvent as (Any?) -> Unit)
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
        observers.add(observer)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) observers.remove(observer)
        })
        if (sticky) lastValues[key]?.let { deliver(observer, it) }
    }

    fun <T> subscribe(
        owner: LifecycleOwner,
        key: String,
        state: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onEvent: (T) -> Unit
    ) = observeState(owner, key, state, dispatcher, sticky, onEvent)

    fun <T> observe(
        owner: LifecycleOwner,
        key: String,
        state: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onEvent: (T) -> Unit
    ) = observeState(owner, key, state, dispatcher, sticky, onEvent)

    fun <T> observeEvent(
        owner: LifecycleOwner,
        key: String,
        state: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onEvent: (T) -> Unit
    ) = observeState(owner, key, state, dispatcher, sticky, onEvent)

    fun <T> addObserver(
        owner: LifecycleOwner,
        key: String,
        state: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onEvent: (T) -> Unit
    ) = observeState(owner, key, state, dispatcher, sticky, onEvent)

    fun <T> register(
        owner: LifecycleOwner,
        key: String,
        state: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        sticky: Boolean,
        onEvent: (T) -> Unit
    ) = observeState(owner, key, state, dispatcher, sticky, onEvent)

    fun post(key: String, value: Any, delayMillis: Long) {
        if (delayMillis <= 0L) {
            dispatch(key, value)
        } else {
            scope.launch {
                delay(delayMillis)
                dispatch(key, value)
            }
        }
    }

    fun postDelayed(key: String, value: Any, delayMillis: Long) = post(key, value, delayMillis)

    fun open(key: String, value: Any, delayMillis: Long) = post(key, value, delayMillis)

    fun postEvent(key: String, value: Any, delayMillis: Long) = post(key, value, delayMillis)

    fun register(key: String, value: Any, delayMillis: Long) = post(key, value, delayMillis)

    fun schedule(key: String, value: Any, delayMillis: Long) = post(key, value, delayMillis)

    private val flows = ConcurrentHashMap<String, MutableSharedFlow<Any>>()

    private fun flowOf(key: String) = flows.getOrPut(key) { MutableSharedFlow(extraBufferCapacity = 16) }

    companion object {
        /** The events posted under [type]'s name, as a flow on the app's bus. */
        @Suppress("UNCHECKED_CAST")
        fun <T> observe(type: Class<T>): Flow<T> = ServiceLocator.get(EventBus::class.java).flowOf(type.name) as Flow<T>
    }

    private fun dispatch(key: String, value: Any) {
        lastValues[key] = value
        flows[key]?.tryEmit(value)
        for (observer in observers) {
            if (observer.key == key) deliver(observer, value)
        }
    }

    private fun deliver(observer: Observer, value: Any) {
        observer.owner.lifecycleScope.launch(observer.dispatcher) {
            val lifecycle = observer.owner.lifecycle
            if (lifecycle.currentState.isAtLeast(observer.state)) {
                observer.onEvent(value)
            } else withContext(Dispatchers.Main.immediate) {
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (source.lifecycle.currentState.isAtLeast(observer.state)) {
                            source.lifecycle.removeObserver(this)
                            observer.onEvent(value)
                        } else if (event == Lifecycle.Event.ON_DESTROY) {
                            source.lifecycle.removeObserver(this)
                        }
                    }
                })
            }
        }
    }
}
