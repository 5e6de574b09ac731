/*
 * Holds one step's title and its mutable display status.
 */
package EvreVio

data class Step(
    var status : Int = 1,
    val title: String? = null,
)
