package app.region

/** 门店列表数据容器。 */
data class StoreList(val dataList: List<Place?>?)
