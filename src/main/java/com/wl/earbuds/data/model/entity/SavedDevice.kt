package com.wl.earbuds.data.model.entity

import android.bluetooth.BluetoothDevice

import com.wl.db.model.UgDevice

/**
 * Pairs a BluetoothDevice with its UgDevice and the isAdd flag.
 */
data class SavedDevice(val device: BluetoothDevice, val ugDevice: UgDevice, val isAdd: Boolean)
