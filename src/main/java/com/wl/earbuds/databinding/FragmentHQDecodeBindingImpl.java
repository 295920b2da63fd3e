/*
 * Puts the model's codecStr text into tvCodec and attaches the click object's checked-change
 * listener to switchBtn. Setting either variable, or a change in the observed codecStr field, sets
 * a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears those bits under
 * the lock and updates only the views whose masks match. The included toolbar shares invalidation,
 * pending checks, the lifecycle owner and each rebind pass.
 */
package com.wl.earbuds.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.wl.earbuds.BR;
import com.wl.earbuds.R;

public class FragmentHQDecodeBindingImpl extends FragmentHQDecodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots in all: 0 is the root, 3 the included toolbar and 4 the RecyclerView. Slots 1
        // and 2, the switch and the codec text, are found by tag, and the constructor later clears
        // those tags.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {3},
            new int[] {R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_item, 4);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentHQDecodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHQDecodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves 2 observable slots, 0 for codecStr and 1 for the toolbar, in the order
        // onFieldChange expects.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.switchBtn.setTag(null);
        setContainedBinding(this.toolbar);
        this.tvCodec.setTag(null);
        // invalidateAll below replaces the all-ones initial flags with 0x10, which every mask in
        // executeBindings covers.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 alone is enough for a full first pass; the toolbar tracks its own flags.
                mDirtyFlags = 0x10L;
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
        // Two variable ids are recognised; any other id is reported back as not set.
        if (BR.click == variableId) {
            setClick((com.wl.earbuds.ui.hq.HQDecodeFragment.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.wl.earbuds.ui.hq.HQDecodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.wl.earbuds.ui.hq.HQDecodeFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Flag 2 appears only in mask 0x14, so a new click object rewires the switch listener
            // without touching the codec text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.wl.earbuds.ui.hq.HQDecodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 appears only in mask 0x19, so a new model causes codecStr to be read again
            // and slot 0 to be re-registered.
            mDirtyFlags |= 0x8L;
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
                return onChangeViewModelCodecStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 1 :
                return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCodecStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelCodecStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Flag 0 is in 0x19, so a new codecStr value reaches tvCodec on the next pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.wl.earbuds.databinding.IncludeToolbarBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Flag 1 is outside both view masks, so only executeBindingsOn(toolbar) reacts
                    // to it.
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        com.wl.earbuds.ui.hq.HQDecodeFragment.ProxyClick click = mClick;
        android.widget.CompoundButton.OnCheckedChangeListener clickCheckChangeListener = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelCodecStr = null;
        java.lang.String viewModelCodecStrGet = null;
        com.wl.earbuds.ui.hq.HQDecodeViewModel viewModel = mViewModel;

        // 0x14 covers flags 2 and 4. Example: after setClick alone dirtyFlags is 0x4; 0x4 & 0x14
        // is nonzero and 0x4 & 0x19 is zero, so only the listener is applied again.
        if ((dirtyFlags & 0x14L) != 0) {



                // With no click object, a null listener is what gets handed to setListeners below.
                if (click != null) {
                    // read click.checkChangeListener
                    clickCheckChangeListener = click.getCheckChangeListener();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {



                if (viewModel != null) {
                    // read viewModel.codecStr
                    viewModelCodecStr = viewModel.getCodecStr();
                }
                // Binds slot 0 to the field the model currently returns, so later changes to it
                // arrive as onFieldChange(0, ...).
                updateRegistration(0, viewModelCodecStr);


                // With no model or no field, null is handed to setText.
                if (viewModelCodecStr != null) {
                    // read viewModel.codecStr.get()
                    viewModelCodecStrGet = viewModelCodecStr.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {
            // api target 1

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchBtn, (android.widget.CompoundButton.OnCheckedChangeListener)clickCheckChangeListener, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCodec, viewModelCodecStrGet);
        }
        // The toolbar's own pending work runs on every pass.
        executeBindingsOn(toolbar);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.codecStr
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): click
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
