package app.region

/** 城市节点，`areaList` 可能为空。 */
data class City(val name: String, val areas: List<String>?)
