/*
 * Holds one promo's network type, texts and image URLs as an immutable value, with three nullable
 * fields.
 */
package ads.mediation

data class PromoItem(
    val netType: Int,
    val title: String,
    val description: String,
    val coverUrl: String,
    val iconUrl: String,
    val choiceIconUrl: String?,
    val from: String?,
    val call2Action: String?
)
