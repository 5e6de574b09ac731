package adid

/** Answer of an advertising-id source: the id, or why there is none. */
interface IdCallback {
    fun onSuccess(id: String)
    fun onError(e: IdException)
}
