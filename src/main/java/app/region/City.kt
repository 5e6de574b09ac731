package app.region

/** 城市节点，`areaList` 可能为空。 */
data class City(val cityName: String, val areaList: List<String>?)
