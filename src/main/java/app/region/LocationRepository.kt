/*
 * Keeps the region list and the selected location as shared state flows. observeRegion stores any
 * non-null fetched location, and submitRegion sends a signed province, city and area request whose
 * reply fills areas or shows its message.
 */
package app.region

import androidx.lifecycle.ProcessLifecycleOwner
import app.api.signed.Location
import app.api.signed.PureApi
import app.log.Logger
import DrariZo.LifecycleScopes
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import app.text.StringDecoder as Strings
import app.toast.ToastHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 地区数据仓库，保存地区列表与当前选中的地区
 */
object LocationRepository {

    //地区列表
    val areas = MutableStateFlow<List<Place?>?>(null)

    //当前选中的地区
    var regionFlow = MutableStateFlow<Location?>(null)

    /**
     * 观察得到地区
     */
    fun observeRegion() {
        PureApi.fetch {
            // A null result is ignored, so the previous location stays selected.
            if (it != null) {
                regionFlow.value = it
            }
        }
    }

    /**
     * 提交用户当前区域
     */
    fun submitRegion(province: String?, city: String?, area: String?) {
        //提交信息
        val pureRequestBody = mutableMapOf<String, String?>().apply {
            // Null parts become empty strings before the common parameters are added.
            put(Strings.decode("", ""), province)
            put(Strings.decode("", ""), city)
            put(Strings.decode("", ""), area)
        }.let { PureApi.commonParams(it.mapValues { entry -> entry.value.orEmpty() }) }
        // The signature is computed before its own entry is added, so it does not cover itself.
        val sign = PureApi.sign(pureRequestBody)
        pureRequestBody[Strings.decode("", "")] = sign
        //请求数据
        val owner = ProcessLifecycleOwner.get()
        LifecycleScopes.lifecycleScope("", "", owner, owner).launch {
            val request = PureApi.request(Strings.decode("", ""), pureRequestBody)
            val parser = ResponseTypes.of(String::class.java)
            buildResponseFlow("", "", parser, request, parser)
                .catch {
                    // Errors are only logged, so areas keeps its earlier value.
                    Logger.logError(it)
                }
                .collect {
                    val json = parseBrand(it)
                    // A null parse result or any code other than 200 counts as failure.
                    val success = json?.code == 200
                    if (success) {
                        areas.value = json?.data?.dataList
                    } else {
                        ToastHelper.show(json?.message)
                    }
                }
        }
    }

}
