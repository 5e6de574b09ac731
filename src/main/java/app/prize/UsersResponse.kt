/*
 * Pairs a nullable list of nullable users with a totals object; both have non-null defaults.
 */
package app.prize

data class UsersResponse(
    var users: ArrayList<User?>? = ArrayList(),
    var totalData: TotalData? = TotalData(8, 128)
)
