/*
 * Holds the stored UgDevice records that a device list screen shows.
 */
package com.wl.earbuds.data.state

import com.wl.db.model.UgDevice

data class DeviceListUiState(
    val data: List<UgDevice>
)
