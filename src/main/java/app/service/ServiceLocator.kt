package app.service

import java.util.concurrent.ConcurrentHashMap

/** App-wide registry of single service instances, created on first request. */
object ServiceLocator {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    val instance: ServiceLocator get() = this

    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>): T =
        services.getOrPut(type) { type.getDeclaredConstructor().newInstance() } as T

    fun <T> getSync(type: Class<T>): T = get(type)

    fun <T> getService(type: Class<T>): T = get(type)

    fun <T> getInstance(type: Class<T>): T = get(type)

    fun <T> getLazyInstance(type: Class<T>): T = get(type)

    fun <T> getTyped(type: Class<T>): T = get(type)

    fun <T> getViewModel(type: Class<T>): T = get(type)

    inline fun <reified T> get(): T = get(T::class.java)
}
