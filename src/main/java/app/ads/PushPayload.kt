/*
 * Carries five strings describing a push message: deep link, cover URL, link URL, channel and task
 * id. Each one can also be read through a matching alias getter that returns the same value.
 */
package app.ads

data class PushPayload(
    val deepLink: String,
    val coverUrl: String,
    val linkUrl: String,
    val channel: String,
    val taskId: String
) {
    val channelAlias get() = channel

    val coverUrlAlias get() = coverUrl

    val deepLinkAlias get() = deepLink

    val linkUrlAlias get() = linkUrl

    val taskIdAlias get() = taskId
}
