/*
 * Holds a single string, readable outside only through the customModelAlias getter.
 */
package app.ads

data class CustomModel(
    private val customModel: String
) {
    val customModelAlias get() = customModel
}
