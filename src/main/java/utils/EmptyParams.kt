package utils

/** A message channel with no parameters: what is sent to it is logged, not shown. */
object EmptyParams
