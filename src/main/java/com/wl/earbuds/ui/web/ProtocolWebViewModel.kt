/*
 * View model for ProtocolWebFragment; contentState is an UnPeekLiveData that carries
 * ContentResponse values to its observers.
 */
package com.wl.earbuds.ui.web

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.earbuds.data.model.entity.ContentResponse
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class ProtocolWebViewModel : BaseViewModel() {

    var contentState = UnPeekLiveData<ContentResponse>()

    fun getContent(type: Int) {
    }

}
