package app.checkin

data class CalendarDay(
    var index: Int,
    var day: String,
    // 0, 1 or 2; selects how DayAdapter draws the item
    var state: Int
)
