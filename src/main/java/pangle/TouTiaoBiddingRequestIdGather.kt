package pangle

import support.ReflectiveRequestIdGather

/** Request id of a Pangle bidding ad. */
class TouTiaoBiddingRequestIdGather : ReflectiveRequestIdGather()
