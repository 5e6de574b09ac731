package support

/** Reads the request id of one kind of SDK ad object. */
interface IRequestIdGather {
    fun gather(ad: Any): String?
}
