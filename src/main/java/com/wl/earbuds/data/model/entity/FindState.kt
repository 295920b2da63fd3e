package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Find

/**
 * Null find: the earbuds reported a value the app does not know.
 */
data class FindState(val find: Find?)
