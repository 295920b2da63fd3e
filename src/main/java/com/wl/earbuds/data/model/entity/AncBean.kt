/*
 * A choice in the ANC list: its title, hint and the level it selects.
 */
package com.wl.earbuds.data.model.entity

import com.wl.earbuds.data.model.eumn.AncLevel

data class AncBean(val title: String, val hint: String, val ancLevel: AncLevel)
