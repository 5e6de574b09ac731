/*
 * Holds one parsed response: its numeric code, message text and rule map.
 */
package app.region

data class ApiResponse2(val code: Int, val msg: String, val data: RuleMap)
