/*
 * Pairs a Bluetooth device with its UgDevice record and an isAdd flag.
 */
package com.wl.earbuds.data.model.entity

import android.bluetooth.BluetoothDevice

import com.wl.db.model.UgDevice

data class SavedDevice(val device: BluetoothDevice, val ugDevice: UgDevice, val isAdd: Boolean)
