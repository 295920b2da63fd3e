/*
 * Holds one earbuds version record decoded from JSON by Gson, where four JSON keys map to
 * differently named properties, and lets it pass between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must handle the six strings in the same order, so a
 * field added to one needs the same position in the other.
 */
package com.wl.earbuds.data.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EarbudsVersionBean(
    @SerializedName("iotVersion")
    val versionName: String,//最新版本名称
    @SerializedName("filePath")
    val fileUrl: String,//下载地址
    val fileSize: String,//文件大小
    val fileMd5: String,//文件的MD5信息
    @SerializedName("releaseTime")
    val dateStr: String,//版本发布时间
    @SerializedName("updateContent")
    val content: String,//版本信息
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EarbudsVersionBean> = Creator()
    }

    class Creator : Parcelable.Creator<EarbudsVersionBean> {

        override fun createFromParcel(source: Parcel): EarbudsVersionBean {
            // Reads fields back in exactly the order writeToParcel wrote them; any null string
            // throws at the !! check.
            return EarbudsVersionBean(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<EarbudsVersionBean?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * The order of these writes defines the parcel layout that createFromParcel relies on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(versionName)
        dest.writeString(fileUrl)
        dest.writeString(fileSize)
        dest.writeString(fileMd5)
        dest.writeString(dateStr)
        dest.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }
}
