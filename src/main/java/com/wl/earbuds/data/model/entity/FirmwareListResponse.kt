/*
 * Carries a firmware update check result decoded from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel stores the upgrade flag as an int followed by six
 * strings, and Creator.createFromParcel reads them back in that same order. Both methods must
 * change together, or fields will be read into the wrong properties.
 */
package com.wl.earbuds.data.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 最新固件版本
 */
data class FirmwareListResponse(
    @SerializedName("upgrade")
    val upgrade: Boolean,//是否需要更新 true表示需要更新；false表示不需要更新
    @SerializedName("firmwareUrl")
    val firmwareUrl: String,//OTA文件下载地址
    @SerializedName("upgradePrompt")
    val upgradePrompt: String,//升级提示
    @SerializedName("upgradeContent")
    val upgradeContent: String,//版本信息
    @SerializedName("targetVersion")
    val targetVersion: String,//准备更新到的最新版本-远程固件版本
    @SerializedName("firmwareSize")
    val firmwareSize: String,//固件大小
    @SerializedName("firmwareMd5")
    val firmwareMd5: String//文件的MD5信息
):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirmwareListResponse> = Creator()
    }

    class Creator : Parcelable.Creator<FirmwareListResponse> {

        override fun createFromParcel(source: Parcel): FirmwareListResponse {
            // Any nonzero int becomes true, which matches the 1 or 0 written for upgrade; each
            // string read throws at !! if it comes back null.
            return FirmwareListResponse(
                source.readInt() != 0,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FirmwareListResponse?> {
            return arrayOfNulls(size)
        }
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored as 1 or 0 so createFromParcel can turn it back into a boolean by comparing
        // against zero.
        dest.writeInt(if (upgrade) 1 else 0)
        dest.writeString(firmwareUrl)
        dest.writeString(upgradePrompt)
        dest.writeString(upgradeContent)
        dest.writeString(targetVersion)
        dest.writeString(firmwareSize)
        // Written last, so it must also be read last.
        dest.writeString(firmwareMd5)
    }

    override fun describeContents(): Int {
        return 0
    }

}
