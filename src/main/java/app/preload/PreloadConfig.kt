package app.preload

/** Settings of the ad preloader: app key, title, channel and its switches. */
class PreloadConfig(builder: Builder) {
    val slotId: String = builder.slotId
    val title: String = builder.title
    val channel: String = builder.channel
    val autoLoad: Boolean = builder.autoLoad
    val test: Boolean = builder.test
    val enabled: Boolean = builder.enabled

    class Builder {
        var slotId: String = ""
            private set
        var title: String = ""
            private set
        var channel: String = ""
            private set
        var autoLoad: Boolean = true
        var test: Boolean = false
        var enabled: Boolean = true

        fun setSlotId(slotId: String): Builder {
            this.slotId = slotId
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setChannel(channel: String): Builder {
            this.channel = channel
            return this
        }
    }
}
