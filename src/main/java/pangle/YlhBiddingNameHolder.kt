package pangle

/** The network name under which GDT (Youlianghui) bids are reported. */
object YlhBiddingNameHolder {

    @JvmField
    var ylhBiddingNetworkName: String = ""
}
