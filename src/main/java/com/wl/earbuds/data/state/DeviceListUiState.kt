package com.wl.earbuds.data.state

import com.wl.db.model.UgDevice

/**
 * Immutable snapshot; a changed device list needs a new instance.
 */
data class DeviceListUiState(
    val data: List<UgDevice>
)
