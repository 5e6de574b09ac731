package app.service

import java.util.concurrent.ConcurrentHashMap

/** App-wide registry of single service instances, created on first request. */
object ServiceLocator {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>): T =
        services.getOrPut(type) { type.getDeclaredConstructor().newInstance() } as T

    fun <T> getService(type: Class<T>): T = get(type)

    fun <T> getCore(type: Class<T>): T = get(type)

    fun <T> getViewModel(type: Class<T>): T = get(type)
}
