package app.reward2

/**
 * 日毎の収益を表すデータクラス
 *
 * @param day 日数を表すプロパティ
 * @param money 収益を表すプロパティ
 */
data class DayEarning(
    var day: Int = 0,
    var money: String = ""
)
