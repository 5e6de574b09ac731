package DrariZo

/** The progress settings that the notifications read; the defaults until a config carries them. */
data class AppSettings(val current: Int = 0, val total: Int = 1)
