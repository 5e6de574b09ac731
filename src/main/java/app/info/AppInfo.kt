package app.info

/** The app itself, named as the source of user-facing reports (errors, sign-in prompts). */
object AppInfo
