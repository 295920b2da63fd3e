/*
 * Binds the earbuds-upgrade screen: five observable strings from the view model fill the size,
 * status, description, version and date text views, and the upgrade button calls the click
 * handler's downloadAndInstall. Setters and field-change callbacks OR bits into mDirtyFlags under
 * the instance lock. requestRebind schedules executeBindings, which clears the bits and re-reads
 * only the strings whose bits, or the full-refresh or view-model bits, are set. It also moves each
 * string's observer onto the current field object so later changes mark it dirty again. The
 * toolbar is a child binding whose pending work runs at the end of each pass.
 */
package com.wl.earbuds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.wl.earbuds.BR;
import com.wl.earbuds.R;
import com.wl.earbuds.data.bindadapter.CustomBindAdapter;
import com.wl.earbuds.ui.upgrade.EarbudsUpgradeFragment;
import com.wl.earbuds.ui.upgrade.EarbudsUpgradeViewModel;

public class FragmentEarbudsUpgradeBindingImpl extends FragmentEarbudsUpgradeBinding implements com.wl.earbuds.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots: 0 root, 1 to 6 the tagged views, 7 the included toolbar, and 8 to 14 the
        // id-only views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {7},
            new int[] {com.wl.earbuds.R.layout.include_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_product, 8);
        sViewsWithIds.put(R.id.cl_version_info, 9);
        sViewsWithIds.put(R.id.cl_version, 10);
        sViewsWithIds.put(R.id.tv_recommand_upgrade, 11);
        sViewsWithIds.put(R.id.tv_cautions, 12);
        sViewsWithIds.put(R.id.tv_cautions_content, 13);
        sViewsWithIds.put(R.id.tv_upgrade_desc, 14);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentEarbudsUpgradeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array from the inflated tree; each slot index here must match the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentEarbudsUpgradeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 observable slots: field ids 0 and 2 to 5 are the view-model strings and 1 is the
        // toolbar, matching onFieldChange.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags on the bound views so they are not read again as binding markers.
        this.btnUpgradeStatus.setTag(null);
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the toolbar as a child so its changes reach onFieldChange and count in
        // hasPendingBindings.
        setContainedBinding(this.toolbar);
        this.tvSize.setTag(null);
        this.tvStatus.setTag(null);
        this.tvUpgradeDescContent.setTag(null);
        this.tvVersion.setTag(null);
        this.tvVersionData.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.wl.earbuds.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback1 exists, because the 0x100 pass hands that listener to the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-refresh bit 0x100, which is part of every mask in
                // executeBindings, so all texts and the button listener are applied again.
                mDirtyFlags = 0x100L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((EarbudsUpgradeFragment.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((EarbudsUpgradeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable EarbudsUpgradeFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x40 is in no mask in executeBindings; the button callback reads mClick only
            // when tapped, so a new handler takes effect without rebinding.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable EarbudsUpgradeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in all five text masks, e.g. 0x80 & 0x181 = 0x80, so a new model
            // re-reads every string and moves every observer onto its fields.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field ids follow the updateRegistration calls in executeBindings: 0 date, 2
                // status, 3 version, 4 size, 5 description, 1 toolbar.
                return onChangeViewModelDateStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 1 :
                return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
            case 2 :
                return onChangeViewModelStatusStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 3 :
                return onChangeViewModelVersionStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 4 :
                return onChangeViewModelSizeStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 5 :
                return onChangeViewModelDescStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDateStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelDateStr, int fieldId) {
        // Only a whole-value change (BR._all) sets the bit, and true tells the caller to schedule
        // a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.wl.earbuds.databinding.IncludeToolbarBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatusStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelStatusStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersionStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelVersionStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSizeStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelSizeStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelDescStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock means a change made while binding sets
            // fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        EarbudsUpgradeFragment.ProxyClick click = mClick;
        com.wl.earbuds.ui.upgrade.EarbudsUpgradeViewModel viewModel = mViewModel;
        java.lang.String viewModelDateStrGet = null;
        java.lang.String viewModelDescStrGet = null;
        java.lang.String viewModelSizeStrGet = null;
        java.lang.String viewModelStatusStrGet = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelDescStr = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelSizeStr = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelStatusStr = null;
        java.lang.String viewModelVersionStrGet = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelVersionStr = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelDateStr = null;

        // 0x181 = 0x100 full refresh | 0x80 new view model | 0x1 date changed; any of them
        // re-reads the date string.
        if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // read viewModel.dateStr
                    viewModelDateStr = viewModel.getDateStr();
                }
                // Moves slot 0's observer to the current field; if the model or field is null the
                // slot ends up unregistered and the text gets null.
                updateRegistration(0, viewModelDateStr);


                if (viewModelDateStr != null) {
                    // read viewModel.dateStr.get()
                    viewModelDateStrGet = viewModelDateStr.get();
                }
        }
        // Same pattern for the status string, with its own bit 0x4 and observer slot 2.
        if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    // read viewModel.statusStr
                    viewModelStatusStr = viewModel.getStatusStr();
                }
                updateRegistration(2, viewModelStatusStr);


                if (viewModelStatusStr != null) {
                    // read viewModel.statusStr.get()
                    viewModelStatusStrGet = viewModelStatusStr.get();
                }
        }
        // Same pattern for the version string, with its own bit 0x8 and observer slot 3.
        if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    // read viewModel.versionStr
                    viewModelVersionStr = viewModel.getVersionStr();
                }
                updateRegistration(3, viewModelVersionStr);


                if (viewModelVersionStr != null) {
                    // read viewModel.versionStr.get()
                    viewModelVersionStrGet = viewModelVersionStr.get();
                }
        }
        // Same pattern for the size string, with its own bit 0x10 and observer slot 4.
        if ((dirtyFlags & 0x190L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sizeStr
                    viewModelSizeStr = viewModel.getSizeStr();
                }
                updateRegistration(4, viewModelSizeStr);


                if (viewModelSizeStr != null) {
                    // read viewModel.sizeStr.get()
                    viewModelSizeStrGet = viewModelSizeStr.get();
                }
        }
        // Same pattern for the description string, with its own bit 0x20 and observer slot 5.
        if ((dirtyFlags & 0x1a0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.descStr
                    viewModelDescStr = viewModel.getDescStr();
                }
                updateRegistration(5, viewModelDescStr);


                if (viewModelDescStr != null) {
                    // read viewModel.descStr.get()
                    viewModelDescStrGet = viewModelDescStr.get();
                }
        }
        // Only a full refresh sets the button listener, because mCallback1 never changes after
        // construction.
        if ((dirtyFlags & 0x100L) != 0) {

            CustomBindAdapter.setSingleClick(this.btnUpgradeStatus, mCallback1);
        }
        // Each setText uses the same mask as the read above it, so a view is written only when its
        // string was re-read.
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSize, viewModelSizeStrGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, viewModelStatusStrGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpgradeDescContent, viewModelDescStrGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersion, viewModelVersionStrGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersionData, viewModelDateStrGet);
        }
        // Runs the toolbar's own pending bindings after this binding's.
        executeBindingsOn(toolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        EarbudsUpgradeFragment.ProxyClick click = mClick;



        // mClick is copied into a local and read at tap time, so a null handler makes the tap do
        // nothing; sourceId is not checked because only callback 1 exists.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {


            click.downloadAndInstall();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.dateStr
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): viewModel.statusStr
        flag 3 (0x8L): viewModel.versionStr
        flag 4 (0x10L): viewModel.sizeStr
        flag 5 (0x20L): viewModel.descStr
        flag 6 (0x40L): click
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
