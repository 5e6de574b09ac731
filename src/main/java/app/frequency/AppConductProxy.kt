/*
 * Exposes a single lazily created AppConduct whose calls pass through a dynamic proxy to an
 * AppConductImpl, and the proxy forwards each call unchanged to that wrapped object.
 */
package app.frequency

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class AppConductProxy(private val appConduct: AppConduct) :
    InvocationHandler {

    companion object {

        /**
         * Synchronized lazy init builds the proxy once, even if threads race on first access.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppConductProxy(AppConductImpl()).createProxy() as AppConduct
        }

        @JvmStatic
        val instance: AppConduct
            get() = instanceLazy.value

    }

    // Forwards every interface call to the wrapped implementation.
    override fun invoke(
        proxy: Any?,
        method: Method?,
        args: Array<out Any>?
    ): Any? = method?.invoke(appConduct, *(args ?: emptyArray()))

    fun createProxy(): Any = Proxy.newProxyInstance(
        appConduct.javaClass.classLoader,
        appConduct.javaClass.interfaces,
        this
    )

}
