package com.wl.earbuds.ui.about

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.db.UgDatabaseUtil
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.entity.AppVersionResponse
import com.wl.earbuds.data.model.entity.UseHelpResponse
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.network.apiService
import com.wl.earbuds.ui.config.productOf
import com.wl.earbuds.ui.upgrade.EarbudsVersionViewModel
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.callback.databind.StringObservableField
import me.hgj.jetpackmvvm.ext.request

/** About's state; the firmware check is EarbudsVersionViewModel's. */
class AboutViewModel : EarbudsVersionViewModel() {
    val deviceName = StringObservableField("")
    val languageStr = StringObservableField("")
    val versionStr = StringObservableField("")

    val useHelpState = UnPeekLiveData<ResponseUiState<UseHelpResponse>>()
    val appVersionState = UnPeekLiveData<ResponseUiState<AppVersionResponse>>()

    /**
     * The product id the manual is asked for: the model's own until the server's product list
     * gives one for the model's product key.
     */
    private var productId = ""

    /** The app has no merchant of its own: the product requests go without one. */
    private val merchantId = ""

    private fun token(context: Context) =
        context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("token", null)

    fun updateRemoteProductID(context: Context) {
        val token = token(context)
        val (productKey, localId) = productOf(CurrentDeviceManager.devName)
        if (productId.isEmpty()) productId = localId
        request({ apiService.getProductList(token!!, merchantId, productKey) }, {
            it.firstOrNull()?.let { item -> productId = item.productId }
        })
    }

    fun getUseHelp(context: Context) {
        val token = token(context)
        if (productId.isEmpty()) productId = productOf(CurrentDeviceManager.devName).second
        request(
            { apiService.getProductManual(token!!, merchantId, productId) },
            { useHelpState.value = ResponseUiState(isSuccess = true, data = it) },
            { useHelpState.value = ResponseUiState(isSuccess = false, exception = it) }
        )
    }

    /** Renames the current device: its stored record, then the device the screens show. */
    fun updateName(name: String) {
        viewModelScope.launch {
            val device = CurrentDeviceManager.getUgDevice()!!.copy(name = name)
            UgDatabaseUtil.ugDeviceDao?.insertUgDevice(device)
            CurrentDeviceManager.setUgDevice(device)
        }
    }
}
