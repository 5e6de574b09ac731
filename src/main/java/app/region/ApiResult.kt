package app.region

data class ApiResult(
    val code: Int?, // 状态码
    val msg: String?, // 消息描述
    var data: StoreList? // 返回数据
)
