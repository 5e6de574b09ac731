package app.wallet

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "withdraw_item_2")
data class WithdrawItem(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") @JvmField val itemId: Int,
    @ColumnInfo(name = "cash") @JvmField val cash: Int,
    @ColumnInfo(name = "cash_visible") @JvmField val cashVisible: Int,
    @ColumnInfo(name = "flag") @JvmField val flag: String?,
    @ColumnInfo(name = "weight") @JvmField val weight: Int,
    @ColumnInfo(name = "need_view_count") @JvmField val needViewCount: Int,
    @ColumnInfo(name = "novice") @JvmField val novice: Boolean,
    @ColumnInfo(name = "huge") @JvmField val huge: Boolean,
    @ColumnInfo(name = "mirage") @JvmField val mirage: Boolean,
    @ColumnInfo(name = "fake_novice") @JvmField val fakeNovice: Boolean,
)

/** A tier that is withdrawn on its own terms (ad views, login days), not from the balance. */
val WithdrawItem.claimed: Boolean get() = novice

/** A novice tier is not paid from the balance (the second withdraw page's check). */
val WithdrawItem.disabled: Boolean get() = novice

/** The flag under which the server knows the tier; a tier without one cannot be withdrawn directly. */
val WithdrawItem.cashValue: String? get() = flag

val WithdrawItem.needCheckIn: Boolean get() = fakeNovice

val WithdrawItem.isNoviceOnly: Boolean get() = novice
