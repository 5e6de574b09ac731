/*
 * Contract for an asynchronous advertising-ID lookup plus an availability check.
 */
package adid

interface AdIdSource {
    fun requestId(getter: IdCallback?)
    fun isAvailable(): Boolean
}
