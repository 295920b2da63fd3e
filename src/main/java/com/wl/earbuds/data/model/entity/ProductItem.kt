/*
 * Carries a product id that Gson reads from the productId key and that travels through a Parcel as
 * one string.
 */
package com.wl.earbuds.data.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProductItem(
    @SerializedName("productId") val productId: String
) : Parcelable{
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(productId)
    }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<ProductItem> {
        /**
         * Reads back the single string that writeToParcel wrote; a null string throws at the !!
         * check.
         */
        override fun createFromParcel(parcel: Parcel) = ProductItem(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<ProductItem>(size)
    }
}
