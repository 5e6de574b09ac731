package support

/** The network id under which GDT (Youlianghui) bids are reported. */
object YlhBiddingConfig {

    @JvmStatic
    var networkId: String = ""
}
