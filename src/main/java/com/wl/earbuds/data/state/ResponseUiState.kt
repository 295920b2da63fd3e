/*
 * Carries a request's success flag, optional result, and failure AppException.
 */
package com.wl.earbuds.data.state

import me.hgj.jetpackmvvm.network.AppException

data class ResponseUiState<B>(
    val isSuccess: Boolean,
    val data: B? = null,
    var exception: AppException? = null
)
