/*
 * Pairs an integer platform id with an optional app id string for that platform.
 */
package ads.platform

data class PlatformConfig(val platformId: Int, val platformAppId: String?)
