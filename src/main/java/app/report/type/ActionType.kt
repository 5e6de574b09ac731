package app.report.type

/** Kind of an ad action in the ad report, with its code on the wire. */
enum class ActionType(val typeCode: Int) {
    SHOW(1),
    CLOSE(2),
    LOADED(3),
    LOAD(4),
    CLICK(5)
}
