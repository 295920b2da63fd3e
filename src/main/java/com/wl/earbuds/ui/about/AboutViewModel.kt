package com.wl.earbuds.ui.about

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.wl.db.UgDatabaseUtil
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.entity.AppVersionResponse
import com.wl.earbuds.data.model.entity.FirmwareListResponse
import com.wl.earbuds.data.model.entity.UseHelpResponse
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.network.apiService
import com.wl.earbuds.utils.Constants
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.databind.StringObservableField
import me.hgj.jetpackmvvm.ext.request

class AboutViewModel : BaseViewModel() {
    val deviceName = StringObservableField("")
    val languageStr = StringObservableField("")
    val versionStr = StringObservableField("")

    val versionState = UnPeekLiveData<ResponseUiState<List<FirmwareListResponse>>>()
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

    fun getEarbudsVersion(context: Context, mac: String, hardwareVersion: String, firmwareVersionInfo: String) {
        val token = token(context)
        request(
            { apiService.getEarbudsVersion(token!!, mac, hardwareVersion, firmwareVersionInfo) },
            { versionState.value = ResponseUiState(isSuccess = true, data = it) },
            { versionState.value = ResponseUiState(isSuccess = false, exception = it) }
        )
    }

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
            val device = CurrentDeviceManager.ugDevice!!.copy(name = name)
            UgDatabaseUtil.ugDeviceDao?.insertUgDevice(device)
            CurrentDeviceManager.ugDevice = device
        }
    }

    /** The product key and id of a model name, from Constants; a model without them gets "". */
    private fun productOf(devName: String): Pair<String, String> = when (devName) {
        Constants.HEADSET_DRATANEX_PREFIX -> Constants.HEADSET_DRATANEX_PREFIX_PK to Constants.HEADSET_DRATANEX_PREFIX_PID
        Constants.HEADSET_DRATANEX_PREFIX_MAX5 -> Constants.HEADSET_DRATANEX_PREFIX_MAX5_PK to Constants.HEADSET_DRATANEX_PREFIX_MAX5_PID
        Constants.HEADSET_DRATANEX_PREFIX_H6Pro -> Constants.HEADSET_DRATANEX_PREFIX_H6Pro_PK to Constants.HEADSET_DRATANEX_PREFIX_H6Pro_PID
        Constants.HEADSET_DRATANEX_PREFIX_T3Pro -> Constants.HEADSET_DRATANEX_PREFIX_T3Pro_PK to Constants.HEADSET_DRATANEX_PREFIX_T3Pro_PID
        Constants.HEADSET_DRATANEX_PREFIX_MAX5C -> Constants.HEADSET_DRATANEX_PREFIX_MAX5C_PK to Constants.HEADSET_DRATANEX_PREFIX_MAX5C_PID
        Constants.HEADSET_DRATANEX_PREFIX_H5 -> Constants.HEADSET_DRATANEX_PREFIX_H5_PK to Constants.HEADSET_DRATANEX_PREFIX_H5_PID
        Constants.HEADSET_DRATANEX_PREFIX_MAX2 -> Constants.HEADSET_DRATANEX_PREFIX_MAX2_PK to Constants.HEADSET_DRATANEX_PREFIX_MAX2_PID
        Constants.HEADSET_DRATANEX_PREFIX_P3 -> Constants.HEADSET_DRATANEX_PREFIX_P3_PK to Constants.HEADSET_DRATANEX_PREFIX_P3_PID
        Constants.HEADSET_DRATANEX_PREFIX_StudioMAX2 -> Constants.HEADSET_DRATANEX_PREFIX_StudioMAX2_PK to Constants.HEADSET_DRATANEX_PREFIX_StudioMAX2_PID
        Constants.HEADSET_DRATANEX_PREFIX_S5 -> Constants.HEADSET_DRATANEX_PREFIX_S5_PK to Constants.HEADSET_DRATANEX_PREFIX_S5_PID
        Constants.HEADSET_DRATANEX_PREFIX_T6S -> Constants.HEADSET_DRATANEX_PREFIX_T6S_PK to Constants.HEADSET_DRATANEX_PREFIX_T6S_PID
        else -> "" to ""
    }
}
