package app.reward.dialog

import android.os.Parcel
import android.os.Parcelable

/** The five task positions of the coin task dialog, in their default order (handed on in its arguments). */
enum class TaskPosition : Parcelable {
    SettingLevel1Rewards,
    CoinCenterLevel1Rewards,
    SettingLevel2Rewards,
    CoinCenterLevel2Rewards,
    CleanerMainPageRewards;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object CREATOR : Parcelable.Creator<TaskPosition> {
        override fun createFromParcel(source: Parcel): TaskPosition = valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<TaskPosition?> = arrayOfNulls(size)
    }
}
