/*
 * Holds a version string; both flags default to false when left out.
 */
package com.wl.earbuds.data.model.entity

data class VersionBean(
    val version: String,
    val isLastVersion: Boolean = false,
    val isCurrentVersion: Boolean = false
)
