package support

/** Request id of an SDK ad: the value of its requestId field, read by reflection. */
open class ReflectiveRequestIdGather : IRequestIdGather {
    override fun gather(ad: Any): String? = AdReflectionHelper.of(ad).forName("requestId").target as? String
}
