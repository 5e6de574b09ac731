package DrariZo

import app.prefs.PrefsHolder

/** The app's remote config: the stored config JSON, parsed once into a [RemoteAppConfig]. */
class AppConfigManager private constructor() {

    private var config: RemoteAppConfig? = null

    fun loadConfig(): RemoteAppConfig? {
        if (config == null) {
            config = PrefsHolder.get().getString(CONFIG_KEY, null)?.let { parseRoot(it) }
        }
        return config
    }

    fun getSettingsOrDefault(): AppSettings = AppSettings()

    @get:JvmName("settingsOrDefault")
    val settingsOrDefault: AppSettings get() = getSettingsOrDefault()

    companion object {
        private const val CONFIG_KEY = "remote_app_config"

        val instance: AppConfigManager by lazy { AppConfigManager() }

        fun getSettingsOrDefault(): AppSettings = instance.getSettingsOrDefault()

        @get:JvmName("settingsOrDefault")
        val settingsOrDefault: AppSettings get() = instance.getSettingsOrDefault()
    }
}
