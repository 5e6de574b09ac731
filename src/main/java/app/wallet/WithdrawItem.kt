package app.wallet

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "withdraw_item_2")
data class WithdrawItem(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "cash") val cash: Int,
    @ColumnInfo(name = "cash_visible") val cashVisible: Int,
    @ColumnInfo(name = "flag") val flag: String?,
    @ColumnInfo(name = "weight") val weight: Int,
    @ColumnInfo(name = "need_view_count") val needViewCount: Int,
    @ColumnInfo(name = "novice") val novice: Boolean,
    @ColumnInfo(name = "huge") val huge: Boolean,
    @ColumnInfo(name = "mirage") val mirage: Boolean,
    @ColumnInfo(name = "fake_novice") val fakeNovice: Boolean,
)

/** A tier that is withdrawn on its own terms (ad views, login days), not from the balance. */
val WithdrawItem.claimed: Boolean get() = novice

/** The flag under which the server knows the tier; a tier without one cannot be withdrawn directly. */
val WithdrawItem.cashValue: String? get() = flag
