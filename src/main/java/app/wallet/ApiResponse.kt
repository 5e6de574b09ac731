/*
 * Holds a response code, a message and an optional text payload.
 */
package app.wallet

data class ApiResponse(val code: Int, val msg: String, val data: TextPayload?)
