package com.wl.earbuds.data.state

import me.hgj.jetpackmvvm.network.AppException

/**
 * Only exception is mutable; isSuccess and data are fixed once built.
 */
data class ResponseUiState<B>(
    val isSuccess: Boolean,
    val data: B? = null,
    var exception: AppException? = null
)
