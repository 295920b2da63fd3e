/*
 * Carries a path that Gson reads from the path key and that travels through a Parcel as one
 * string.
 */
package com.wl.earbuds.data.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UseHelpResponse(
    @SerializedName("path") val path: String
) : Parcelable{
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(path)
    }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<UseHelpResponse> {
        /**
         * Reads back the single string that writeToParcel wrote; a null string throws at the !!
         * check.
         */
        override fun createFromParcel(parcel: Parcel) = UseHelpResponse(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<UseHelpResponse>(size)
    }
}
