/*
 * Holds a place's address, category, location and contact strings, all nullable, and builds its
 * text form from every field in declaration order.
 */
package app.region

import appenders.Appenders
import finishers.Builders
import app.text.StringDecoder as Strings

/**
 * 地点信息数据类
 *
 * @constructor Creates a new instance of [Place].
 */
data class Place(
    val address: String?,
    val category: String?,
    val city: String?,
    val district: String?,
    val lat: String?,
    val lng: String?,
    val province: String?,
    val tel: String?,
    val title: String?,
) {
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(Strings.decode("", ""))
        // Each nullable field is passed to Appenders.append as it is, with no null check here.
        Appenders.append(builder, address, "", "")
        Appenders.append(builder, category, "", "")
        Appenders.append(builder, city, "", "")
        Appenders.append(builder, district, "", "")
        Appenders.append(builder, lat, "", "")
        Appenders.append(builder, lng, "", "")
        Appenders.append(builder, province, "", "")
        Appenders.append(builder, tel, "", "")
        // Title comes last and goes through Builders.finish with ')'.
        return Builders.finish(builder, title, ')')
    }
}
