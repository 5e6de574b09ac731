/*
 * Four distinct compile-time Int constants, valued one to four, inlined where used.
 */
package app.account

object FunctionKinds {
    const val KIND_ONE = 0x01
    const val KIND_TWO = 0x02
    const val KIND_THREE = 0x03
    const val KIND_FOUR = 0x04
}
