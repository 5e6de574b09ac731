package app.region

/** A tab's badge: none, HOT or NEW (MainActivity shows the matching badge image). */
enum class Adornment { NORMAL, HOT, NEW }
