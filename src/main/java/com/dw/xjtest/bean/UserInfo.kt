/*
 * Carries a user's name, id, city and login name as a Parcelable. writeToParcel and the CREATOR's
 * createFromParcel must handle the four strings in the same order.
 */
package com.dw.xjtest.bean

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    var userName: String? = null,
    var userId: String? = "",
    var cityName: String? = "",
    var loginName: String? = "",
): Parcelable {

    /**
     * A null field is written as a null string and read back as null, not as empty.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        parcel.writeString(userId)
        parcel.writeString(cityName)
        parcel.writeString(loginName)
       }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // The reads are positional, so reordering the constructor properties would swap the
            // values.
            return UserInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
