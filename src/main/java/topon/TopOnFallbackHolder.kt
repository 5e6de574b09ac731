package topon

/** Networks whose ad is looked for among [fallbackClasses] when the class map has no entry for them. */
object TopOnFallbackHolder {

    @JvmField
    var networkIdMap: Map<Int, Int>? = null

    @JvmField
    var fallbackClasses: List<Class<*>> = emptyList()
}
