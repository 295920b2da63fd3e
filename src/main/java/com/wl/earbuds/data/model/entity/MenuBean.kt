package com.wl.earbuds.data.model.entity

/**
 * id: one of Constants.MENU_*.
 */
data class MenuBean(val id: Int, val title: String)
