/*
 * Shows the connected earbuds' firmware version and offers an update when the server reports a
 * newer one. When observers are set up, the fragment sends the device's current version to the
 * view model. The result arrives through versionState and is turned into one or two VersionBean
 * rows in versionData, which backs the lazily built adapter. Until hasNewVersion is true, the
 * button runs the same query again; after that, the button or a tap on the new-version row opens
 * the upgrade screen. While the fragment is resumed, losing the device connection pops back.
 */
package com.wl.earbuds.ui.upgrade

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.wl.earbuds.base.BaseFragment
import com.wl.earbuds.bluetooth.connect.CurrentDeviceManager
import com.wl.earbuds.data.model.entity.FirmwareListResponse
import com.wl.earbuds.data.model.entity.VersionBean
import com.wl.earbuds.data.model.entity.VersionState
import com.wl.earbuds.data.state.ResponseUiState
import com.wl.earbuds.databinding.FragmentEarbudsVersionBinding
import com.wl.earbuds.ui.adapter.EarBudsVersionAdapter
import com.wl.earbuds.utils.Constants
import com.wl.earbuds.utils.ext.dp2px
import com.wl.earbuds.utils.ext.initClose
import com.wl.earbuds.utils.ext.mlog
import com.wl.earbuds.utils.ext.showMsg
import com.wl.earbuds.weight.decoration.SpinnerDividerItemDecoration
import com.wl.resource.R
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.safeNav

class EarbudsVersionFragment : BaseFragment<EarbudsVersionViewModel, FragmentEarbudsVersionBinding>() {

    /**
     * True only between onResume and onPause, so an online-state change leads to navigation only
     * while this screen is in front.
     */
    private var isTop: Boolean = false
    /**
     * Rows for the adapter: [target, current] when an update exists, otherwise a single
     * current-version row.
     */
    private var versionData:MutableList<VersionBean> = mutableListOf()
    companion object {
        fun newInstance() = EarbudsVersionFragment()
    }
    inner class ProxyClick {
        fun checkAndUpgrade() {
            // Comparing with true treats a null value like false, so before any answer the button
            // re-queries rather than navigating.
            if (true != mViewModel.hasNewVersion.value) {
                val versionMap = mutableMapOf<String, String>()
                // The request body is a JSON object with the single key "2" mapped to the device's
                // current version, e.g. version 1.0.3 gives {"2":"1.0.3"}.
                versionMap["2"] = CurrentDeviceManager.getVersionState().version
                val json = Gson().toJson(versionMap)
                // The !! throws if the fragment is no longer attached when the click arrives.
                mViewModel.getEarbudsVersion(context!!, CurrentDeviceManager.getAddress(),"0",json)
            } else {

                safeNav {
                    nav().navigate(
                        com.wl.earbuds.R.id.action_earbudsVersion_to_earbudsUpgrade,
                        Bundle().apply {
                            // Passes the first firmware entry of the last result, or null when
                            // that result carries no data list; versionState.value!! throws if no
                            // result has been posted.
                            putParcelable(
                                Constants.EARBUDS_VERSION,
                                mViewModel.versionState.value!!.data?.get(0)
                            )
                        }
                    )
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.viewModel = mViewModel
        mDatabind.click = ProxyClick()
        initTitle()
        initRv()
    }

    private fun initTitle() {
        mDatabind.toolbar.toolbar.initClose(getString(R.string.hardwire_version)) {
            safeNav {
                nav().navigateUp()
            }
        }
    }

    private fun initRv() {
        mDatabind.rvItem.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mVersionAdapter

            // The divider is inset 18dp on both sides.
            val itemDecoration = SpinnerDividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL,
                false,
                dp2px(18f),
                dp2px(18f)
            )
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            // The drawable's 1dp height sets the divider thickness.
            drawable.setSize(width, dp2px(1f))
            drawable.setColor(ContextCompat.getColor(context, R.color.divider))
            itemDecoration.setDrawable(drawable)
            addItemDecoration(itemDecoration)

            // Row changes are not animated.
            itemAnimator = null
        }
        // The product image is picked by exact device-name match; a name not listed leaves
        // whatever image the layout already set, and both Max2 names share one image.
        when(CurrentDeviceManager.devName){
            "DRATANEX HiTune T6","DRATANEX HiTune T6s"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product)
            }
            "DRATANEX HiTune H5"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product_h5)
            }
            "DRATANEX HiTune S5"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product_s5)
            }
            "DRATANEX HiTune H6 Pro"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product_h6pro)
            }
            "DRATANEX HiTune T3 Pro"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product_t3pro)
            }
            "DRATANEX HiTune P3"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product_p3)
            }
            "DRATANEX HiTune Max5"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product_max5)
            }
            "DRATANEX HiTune Max5c"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product_max5c)
            }
            "DRATANEX HiTune Max2"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product_max2)
            }
            "DRATANEX Studio Max2"->{
                mDatabind.ivProduct.setImageResource(R.mipmap.img_product_max2)
            }
        }

    }

    override fun createObserver() {
        super.createObserver()
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again if it is recreated.
        CurrentDeviceManager.observeOnlineState(viewLifecycleOwner, ::onOnlineChange)
        mViewModel.hasNewVersion.observe(viewLifecycleOwner, ::onHasNewVersion)
        mViewModel.versionState.observe(viewLifecycleOwner, ::onVersion)
        CurrentDeviceManager.observeVersionState(viewLifecycleOwner, ::onVersionChange)

        // Same first query as the button path, sent once each time observers are set up.
        val versionMap = mutableMapOf<String, String>()
        versionMap["2"] = CurrentDeviceManager.getVersionState().version
        val json = Gson().toJson(versionMap)
        mViewModel.getEarbudsVersion(requireContext(), CurrentDeviceManager.getAddress(), "0", json)
    }

    /**
     * The online value itself is ignored; checkOnlineStatus reads the current state again.
     */
    private fun onOnlineChange(online: Boolean) {
        mlog("onOnlineChange")
        if (isTop) {
            checkOnlineStatus()
        }
    }

    /**
     * Only a true value changes the button text; false leaves the text as it is.
     */
    private fun onHasNewVersion(hasNewVersion: Boolean) {
        if (hasNewVersion) {
            mDatabind.btnCheckAndUpdate.text = getString(R.string.one_click_update)
        }
    }

    /**
     * Replaces the rows with one current-version entry; the adapter is not notified here, so the
     * list redraws on the next notify.
     */
    private fun onVersionChange(versionState: VersionState) {
        versionData.clear()
        versionData.add(
            VersionBean(
                version = versionState.version,
                isCurrentVersion = true
            )
        )
    }
    /**
     * Three outcomes: success with an empty list or a first entry whose upgrade is false gives one
     * "latest" current row; success with upgrade true gives [target, current] and returns early
     * after notifying; failure shows a network error and also marks the current row as latest.
     */
    private fun onVersion(uiState: ResponseUiState<List<FirmwareListResponse>>) {
        versionData.clear()
        val currentVersion = CurrentDeviceManager.getVersionState().version
        if (uiState.isSuccess) {
            uiState.data!!.let {
                // Only the first firmware entry is consulted; any later entries are ignored.
                if (0 == it.size || !it[0].upgrade) {
                    showMsg(getString(R.string.hint_current_verion_is_latest))
                    mViewModel.versionDesc.set(getString(R.string.version_is_latest))
                    versionData.add(
                        VersionBean(
                            version = currentVersion,
                            isLastVersion = true,
                            isCurrentVersion = true
                        )
                    )
                } else {
                    showMsg(getString(R.string.find_new_version))
                    mViewModel.versionDesc.set(getString(R.string.find_new_version))
                    versionData.add(
                        VersionBean(
                            version = it[0].targetVersion,
                            isLastVersion = false
                        )
                    )
                    versionData.add(
                        VersionBean(
                            version = currentVersion,
                            isLastVersion = false,
                            isCurrentVersion = true
                        )
                    )
                    mVersionAdapter.notifyDataSetChanged()
                    return
                }
            }
        } else {
            showMsg(getString(R.string.network_error))
            versionData.add(
                VersionBean(
                    version = currentVersion,
                    isLastVersion = true,
                    isCurrentVersion = true
                )
            )
        }
        mVersionAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Set before the check so later online changes are handled while the screen is visible.
        isTop = true
        checkOnlineStatus()
    }

    private fun checkOnlineStatus() {
        // Navigating up whenever the device is offline keeps this screen from showing a
        // disconnected device.
        if (!CurrentDeviceManager.isOnline()) {
            safeNav {
                nav().navigateUp()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mlog("onPause")
        isTop = false
    }

    /**
     * Lazy, so the adapter is first built in initRv on top of versionData, and all later refills
     * of that list go through the same adapter instance.
     */
    private val mVersionAdapter: EarBudsVersionAdapter by lazy {
        EarBudsVersionAdapter(versionData).apply {
            setOnItemClickListener { _, _, position ->
                // The first entry is the new version when an update is listed
                if (0 == position && 2 == data.size) {
                    this@EarbudsVersionFragment.safeNav {
                        nav().navigate(
                            com.wl.earbuds.R.id.action_earbudsVersion_to_earbudsUpgrade,
                            Bundle().apply {
                                // Sends the same Parcelable as the button path, so the upgrade
                                // screen gets identical input from either entry point.
                                putParcelable(Constants.EARBUDS_VERSION,mViewModel.versionState.value!!.data?.get(0))
                            }
                        )
                    }
                }
            }
        }
    }
}
