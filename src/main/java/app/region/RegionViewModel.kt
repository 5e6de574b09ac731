/*
 * Loads a province tree from an app asset and exposes it, together with city and area lists, for a
 * three-level cascade that loadProvinces starts at the first province and its first city.
 */
package app.region

import android.app.Application
import app.asset.AssetReader
import DrariZo.ResourceViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONException
import app.text.StringDecoder

/** 地区数据的 ViewModel，负责加载资源数据并向 UI 暴露联动状态。 */
class RegionViewModel(application: Application) : ResourceViewModel(application) {

    /** 保存完整省级树。 */
    val provinces: MutableStateFlow<List<Province?>?> = MutableStateFlow(null)

    /** 当前省下级联展示的城市列表，默认展示第一省数据。 */
    val cities: MutableStateFlow<List<City?>?> = MutableStateFlow(null)

    /** 当前城市下级联展示的区县列表。 */
    val areas: MutableStateFlow<List<String>?> = MutableStateFlow(null)

    /**
     * 读取资源数据，解析成内部领域模型并初始化三栏级联。
     * 解析异常时回退到空数组。
     */
    fun loadProvinces() {
        // Only malformed JSON falls back to an empty array; errors from reading the asset are not
        // caught here.
        val tree = try {
            AssetReader.readAssetBytes(
                getApplication(),
                StringDecoder.decode("", "")
            ).run { JSONArray(String(this, Charsets.UTF_8)) }
        } catch (e: JSONException) {
            JSONArray()
        }
        // An empty tree gives an empty list here, and the lines below then set cities and areas to
        // null.
        provinces.value = (0 until tree.length()).map {
            TreeJson.parseGroup(tree.optJSONObject(it).toString())
        }
        cities.value = provinces.value?.getOrNull(0)?.items
        // Must run after cities is set, because it reads the first city from cities.value.
        areas.value = cities.value?.getOrNull(0)?.areas
    }
}
