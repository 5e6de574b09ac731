package support

import com.b.w.core.detail.IAdsDetailGather

/** Creative details of an SDK ad: the plain values it holds, read by reflection. */
open class ReflectiveGather : IAdsDetailGather {
    override fun gather(ad: Any): Map<String, Any?>? = AdReflectionHelper.of(ad).fieldValues()
}
