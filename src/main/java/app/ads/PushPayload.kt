package app.ads

data class PushPayload(
    private val deepLink: String,
    private val coverUrl: String,
    private val linkUrl: String,
    private val channel: String,
    private val taskId: String
) {
    val channelAlias get() = channel

    val coverUrlAlias get() = coverUrl

    val deepLinkAlias get() = deepLink

    val linkUrlAlias get() = linkUrl

    val taskIdAlias get() = taskId
}
