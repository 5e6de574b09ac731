/*
 * Backs a week-related screen: it formats day lists and the next three dates, fetches one remote
 * response, and maps weekday text to numbers. loadWeek is the only writer of resultState, which
 * observers read after a successful request; the other methods are pure helpers.
 */
package app.region

import android.app.Application
import androidx.lifecycle.viewModelScope
import DrariZo.ResourceViewModel
import app.flow.ResponseTypes as TypeTokens
import app.http.AwardViewModel
import app.flow.buildResponseFlow
import app.text.StringDecoder
import app.toast.ToastHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class WeekViewModel(application: Application) : ResourceViewModel(application) {

    /**
     * Holds the most recent response whose code was 200; stays null until the first such response.
     */
    val resultState = MutableStateFlow<ApiResponse2?>(null)

    /**
     * 将整数列表用分隔符拼接为字符串，列表为空时返回默认字符串
     */
    fun joinDays(data: List<Int>?): String {
        // A null or empty list skips joining and returns the decoded default instead.
        if (data.isNullOrEmpty()) return StringDecoder.decode("", "")
        return data.joinToString(StringDecoder.decode("", "")) { it.toString() }
    }

    /**
     * 获取最近 3 天的日期：今天、明天、后天
     * 第 1 天与第 2/3 天使用不同的格式
     */
    fun getRecentDates(): List<String> {
        val cal = Calendar.getInstance()
        val sdfFull = SimpleDateFormat(StringDecoder.decode("", ""), Locale.CHINA)
        val sdfShort = SimpleDateFormat(StringDecoder.decode("", ""), Locale.CHINA)

        // One Calendar is shared across iterations, so each offset is added and then subtracted;
        // for offset 2 it moves two days ahead, formats, and moves back to today.
        return listOf(0, 1, 2).map { offset ->
            cal.add(Calendar.DAY_OF_YEAR, offset)
            // Only today (offset 0) uses the full pattern.
            val result = if (offset == 0) {
                sdfFull.format(cal.time)
            } else {
                sdfShort.format(cal.time)
            }
            cal.add(Calendar.DAY_OF_YEAR, -offset) // 还原
            result
        }
    }

    /**
     * 请求数据，成功时更新 resultState，否则提示错误信息
     */
    fun loadWeek() {
        // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val url = AwardViewModel.appWidgetManager.newRequest(StringDecoder.decode("", ""))
            val typeRef = TypeTokens.of(String::class.java)
            buildResponseFlow("", "", typeRef, url, typeRef)
                .catch { }
                .collect { result ->
                    val resp = parseResponse(result)
                    // Errors caught upstream emit nothing, so neither branch runs; a null or
                    // non-200 response shows a toast.
                    if (resp != null && resp.code == 200) {
                        resultState.value = resp
                    } else {
                        ToastHelper.show(resp?.msg)
                    }
                }
        }
    }

    /**
     * 根据 week 中包含的关键字返回 1..6，其余情况返回 0
     */
    fun parseWeekday(week: String): Int = when {
        // Branches are tested in order, so text containing several keywords gets the first match's
        // number.
        week.contains(StringDecoder.decode("", "")) -> 1
        week.contains(StringDecoder.decode("", "")) -> 2
        week.contains(StringDecoder.decode("", "")) -> 3
        week.contains(StringDecoder.decode("", "")) -> 4
        week.contains(StringDecoder.decode("", "")) -> 5
        week.contains(StringDecoder.decode("", "")) -> 6
        week.contains(StringDecoder.decode("", "")) -> 0
        else -> 0
    }
}
