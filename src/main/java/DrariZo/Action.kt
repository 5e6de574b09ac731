/*
 * Declares a callback with no arguments and no result, run through perform.
 */
package DrariZo

interface Action {

    fun perform()

}
