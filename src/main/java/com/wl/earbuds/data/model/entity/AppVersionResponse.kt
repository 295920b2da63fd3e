/*
 * Models an app version reply that Gson parses from JSON.
 */
package com.wl.earbuds.data.model.entity

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys appVersion, filePath and updateContent fill versionName, fileUrl and content, and
 * fileSize is read as a String.
 */
data class AppVersionResponse(
    @SerializedName("appVersion")
    val versionName: String,
    @SerializedName("versionCode")
    val versionCode: Int,
    @SerializedName("filePath")
    val fileUrl: String,
    @SerializedName("fileSize")
    val fileSize: String,
    @SerializedName("updateContent")
    val content: String)
