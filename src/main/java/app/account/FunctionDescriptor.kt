package app.account

data class FunctionDescriptor(
    val functionNameRes: Int,
    val functionIconRes: Int,
    val functionCode: Int
)
