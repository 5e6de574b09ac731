package app.text

import app.frequency.PrivacyConfig

/** The app's privacy settings handed to the ad SDKs: the defaults, no device identifiers. */
class ActivityCallback : PrivacyConfig()
