/*
 * Pairs a title and command string with an Operation for one gesture.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.Operation

data class GestureBean(val title:String, val command:String, val operation: Operation)
