package pangle

import support.ReflectiveGather

/** Creative details of a Pangle bidding ad. */
class TouTiaoBiddingGather : ReflectiveGather()
