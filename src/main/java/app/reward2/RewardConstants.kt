/*
 * Holds one decoded tag string, computed once on first access.
 */
package app.reward2

import app.text.StringDecoder

object RewardConstants {
    val tag = StringDecoder.decode("", "")
}
