package app.region

data class ApiResult(
    val code: Int?, // 状态码
    val message: String?, // 消息描述
    var data: StoreList? // 返回数据
)
