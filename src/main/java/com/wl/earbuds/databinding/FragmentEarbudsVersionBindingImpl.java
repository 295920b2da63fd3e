/*
 * Binds the version layout to its view model and click proxy, tracking changes in a bitmask of
 * dirty flags. The constructor maps six view slots, adopts the toolbar, creates one click callback
 * with source id 1 and marks everything stale. Setters and observed-field changes OR bits into
 * mDirtyFlags and request a rebind. executeBindings clears them, refreshes the version text from
 * viewModel.versionDesc, attaches the callback to the button and runs the toolbar's pass. A click
 * reaches _internalCallbackOnClick, which calls checkAndUpgrade on the proxy set at that moment.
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

public class FragmentEarbudsVersionBindingImpl extends FragmentEarbudsVersionBinding implements com.wl.earbuds.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: root 0, version text 1, button 2, toolbar 3 from the include under the root,
        // product image 4 and list 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {3},
            new int[] {R.layout.include_toolbar});
        // Image and list carry no expressions, so they are found by id alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_product, 4);
        sViewsWithIds.put(R.id.rv_item, 5);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentEarbudsVersionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentEarbudsVersionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for viewModel.versionDesc, registered in executeBindings, and 1
        // for the toolbar.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.btnCheckAndUpdate.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        this.tvVersionDesc.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.wl.earbuds.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback1 is assigned, so the first pass attaches a real listener to the
        // button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in both masks used by executeBindings, forcing the click handler and the
                // text to be applied.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.wl.earbuds.ui.upgrade.EarbudsVersionViewModel) variable);
        }
        else if (BR.click == variableId) {
            setClick((com.wl.earbuds.ui.upgrade.EarbudsVersionFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.wl.earbuds.ui.upgrade.EarbudsVersionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls in mask 0x15, so the next pass re-reads versionDesc from the new view
            // model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable com.wl.earbuds.ui.upgrade.EarbudsVersionFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x8 is in no mask of executeBindings: the click callback reads mClick when
            // invoked, so a new proxy needs no view update.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.click);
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
                return onChangeViewModelVersionDesc((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 1 :
                return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVersionDesc(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelVersionDesc, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under one lock keeps bits set by a concurrent setter
            // for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wl.earbuds.ui.upgrade.EarbudsVersionViewModel viewModel = mViewModel;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelVersionDesc = null;
        java.lang.String viewModelVersionDescGet = null;
        com.wl.earbuds.ui.upgrade.EarbudsVersionFragment.ProxyClick click = mClick;

        // Mask 0x15 joins versionDesc 0x1, viewModel 0x4 and full invalidation 0x10. For example,
        // a field change leaves 0x1, and 0x1 & 0x15 is nonzero, so the text is re-read.
        if ((dirtyFlags & 0x15L) != 0) {



                if (viewModel != null) {
                    // read viewModel.versionDesc
                    viewModelVersionDesc = viewModel.getVersionDesc();
                }
                // Moves the observation in slot 0 to the current field; a null view model clears
                // it, so an old field no longer triggers updates.
                updateRegistration(0, viewModelVersionDesc);


                // With no view model or field, the text stays null and the view is given null
                // text.
                if (viewModelVersionDesc != null) {
                    // read viewModel.versionDesc.get()
                    viewModelVersionDescGet = viewModelVersionDesc.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.btnCheckAndUpdate, mCallback1);
        }
        // The click handler above is set only under 0x10 because mCallback1 never changes after
        // construction, while the text is pushed whenever 0x15 matched.
        if ((dirtyFlags & 0x15L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersionDesc, viewModelVersionDescGet);
        }
        executeBindingsOn(toolbar);
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        com.wl.earbuds.ui.upgrade.EarbudsVersionFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Checked at click time, so clicks before setClick, or after it is set to null, do
        // nothing.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {


            click.checkAndUpgrade();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.versionDesc
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): click
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
