/*
 * Builds randomized order-cost samples and fetches a remote payload into preferences.
 * generateSamples derives each sample field from the ones before it and rounds through roundTo.
 * fetchData collects responses on a process-lifecycle scope, then parses each one and either
 * stores its data fields or shows its message.
 */
package app.region

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.api.signed.PureApi
import app.log.Logger
import DrariZo.LifecycleScopes
import DrariZo.ResourceViewModel
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import app.toast.ToastHelper
import app.prefs.PrefsHolder as PreferenceStore
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.random.Random

class SimulationViewModel(application: Application) :
    ResourceViewModel(application) {

    val categories = arrayListOf(
        Hitch("", "", ""),
        Hitch("", "", ""),
        Hitch("", "", ""),
        Hitch("", "", ""),
        Hitch("", "", ""),
        Hitch("", "", ""),
        Hitch("", "", ""),
        Hitch("", "", ""),
        Hitch("", "", ""),
        Hitch("", "", ""),
    )

    fun generateSamples(count: Int = 20): List<OrderEstimate> {
        val samples = mutableListOf<OrderEstimate>()
        for (i in 0 until count) {
            // 交货时间: 70% 落在 1.0-2.0, 其余落在 2.0-3.0
            val 交货时间 = when {
                Random.nextDouble() < 0.7 -> roundTo(Random.nextDouble(1.0, 2.0), 1)
                else -> roundTo(Random.nextDouble(2.0, 3.0), 1)
            }

            // 制作时间: 5-20 之间的随机值再加上交货时间
            val 制作时间 = roundTo(Random.nextDouble(5.0, 20.0), 1) + 交货时间

            // 距离: 与交货时间正相关, 至少为 2
            val 距离 = (3 * 交货时间 + Random.nextInt(-5, 10)).coerceAtLeast(2.0)

            // 实际成本: 15-25 的随机基数 + 1.5 倍制作时间, 距离超过 15 时再加 0.3 倍距离
            val 实际成本 = roundTo(
                Random.nextDouble(15.0, 25.0) + 1.5 * 制作时间 +
                        if (距离 > 15.0) 0.3 * 距离 else 0.0,
                2
            )

            // For example, with 交货时间 1.5 and a random offset of -5, 3 × 1.5 − 5 gives −0.5, which
            // is raised to 2.0. The nextInt upper bound is exclusive, so the offset spans −5 to 9.
            // Distance therefore tops out at 18, and only the longest delivery times can pass the
            // 15 surcharge threshold.
            samples.add(OrderEstimate(实际成本, roundTo(制作时间, 2), roundTo(交货时间, 2), roundTo(距离, 1)))
        }
        return samples
    }

    fun roundTo(value: Double, decimalPlaces: Int): Double {
        val factor = 10.0.pow(decimalPlaces)
        // Scales the value, rounds it to the nearest Int and scales back. For example,
        // roundTo(1.26, 1) gives 12.6, then 13, then 1.3.
        return (value * factor).roundToInt() / factor
    }

    fun fetchData() {
        val body = PureApi.commonParams(null)
        val owner = ProcessLifecycleOwner.get()
        // The process lifecycle owner is passed as both owners, rather than a screen-level owner.
        LifecycleScopes.lifecycleScope("", "", owner, owner).launch {
            val request = PureApi.request("", body)
            val type = ResponseTypes.of(String::class.java)
            // The empty catch handler stops collection on an upstream error without logging or
            // showing a toast.
            buildResponseFlow("", "", type, request, type).catch { }
                .collect {
                    Logger.withTag("").d(it.toString())
                    val result = PayloadParser.parsePayload(it)
                    // Preferences are written only when a result parses and its code is 200. A
                    // failed parse or any other code falls through to the toast, and result?.msg
                    // is null when parsing failed.
                    if (result != null && result.code == 200) {
                        // Each stored value may be null, because data itself is read with a safe
                        // call.
                        PreferenceStore.get().put("", result.data?.didi)
                        PreferenceStore.get().put("", result.data?.dida)
                        PreferenceStore.get().put("", result.data?.amap)
                        PreferenceStore.get().put("", result.data?.caocao)
                    } else {
                        ToastHelper.show(result?.msg)
                    }
                }
        }
    }
}
