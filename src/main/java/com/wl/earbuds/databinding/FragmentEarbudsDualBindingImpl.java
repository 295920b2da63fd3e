/*
 * Connects the dual-mode fragment layout to its view model and click proxy through a bitmask of
 * dirty flags. Setters, observed-field changes and invalidateAll each OR bits into mDirtyFlags and
 * request a rebind. executeBindings takes and clears those bits under the object's lock. It then
 * re-evaluates only the expressions whose bits are set: the switch's checked state comes from
 * viewModel.isDual and its touch listener from the click proxy. Last, it runs the toolbar's own
 * pass.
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

public class FragmentEarbudsDualBindingImpl extends FragmentEarbudsDualBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: root 0, switch 1, included toolbar 2 and list 3; the include_toolbar layout
        // placed under the root is bound into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {2},
            new int[] {R.layout.include_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_item, 3);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentEarbudsDualBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEarbudsDualBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the view model's isDual field, registered in
        // executeBindings, and 1 for the toolbar binding.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.switchBtn.setTag(null);
        // Makes this binding the toolbar's container, so rebind requests from the toolbar are
        // handled through this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of both masks checked in executeBindings, so this single bit forces
                // the listener and the checked state to be recomputed.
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

    /**
     * Returns false for ids other than click and viewModel, telling the caller this layout has no
     * such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((com.wl.earbuds.ui.earbuds.EarbudsDualFragment.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.wl.earbuds.ui.earbuds.EarbudsDualViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.wl.earbuds.ui.earbuds.EarbudsDualFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x4 is in the 0x14 mask, so only the touch listener is refreshed on the next
            // pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.wl.earbuds.ui.earbuds.EarbudsDualViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in the 0x19 mask, so the next pass re-reads isDual from the new view
            // model and moves the observation to its field.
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
        // localFieldId is the slot passed to updateRegistration, 0 for isDual and 1 for the
        // toolbar; a true result asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsDual((me.hgj.jetpackmvvm.callback.databind.BooleanObservableField) object, fieldId);
            case 1 :
                return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsDual(me.hgj.jetpackmvvm.callback.databind.BooleanObservableField ViewModelIsDual, int fieldId) {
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
            // Taking and zeroing the flags in one locked step means a setter running during the
            // pass sets fresh bits for the following pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wl.earbuds.ui.earbuds.EarbudsDualFragment.ProxyClick click = mClick;
        android.view.View.OnTouchListener clickSwitchDualListener = null;
        me.hgj.jetpackmvvm.callback.databind.BooleanObservableField viewModelIsDual = null;
        java.lang.Boolean viewModelIsDualGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsDualGet = false;
        com.wl.earbuds.ui.earbuds.EarbudsDualViewModel viewModel = mViewModel;

        // Mask 0x14 combines the click bit 0x4 and the full-invalidation bit 0x10; with a null
        // proxy the listener stays null, and the later step removes it.
        if ((dirtyFlags & 0x14L) != 0) {



                if (click != null) {
                    // read click.switchDualListener
                    clickSwitchDualListener = click.getSwitchDualListener();
                }
        }
        // Mask 0x19 combines isDual 0x1, viewModel 0x8 and 0x10. For example, a setViewModel call
        // leaves 0x8, and 0x8 & 0x19 is nonzero, so this branch runs.
        if ((dirtyFlags & 0x19L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isDual
                    viewModelIsDual = viewModel.isDual();
                }
                // Observes the current isDual field in slot 0 in place of the previous one; with a
                // null view model the slot is cleared.
                updateRegistration(0, viewModelIsDual);


                // A null view model or field leaves the value null, and safeUnbox turns null into
                // false, so the switch is then shown unchecked.
                if (viewModelIsDual != null) {
                    // read viewModel.isDual.get()
                    viewModelIsDualGet = viewModelIsDual.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isDual.get())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsDualGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDualGet);
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchBtn, androidxDatabindingViewDataBindingSafeUnboxViewModelIsDualGet);
        }
        // The proxy's listener is attached as a touch listener, replacing any previous one; a null
        // value removes it.
        if ((dirtyFlags & 0x14L) != 0) {
            // api target 1

            this.switchBtn.setOnTouchListener(clickSwitchDualListener);
        }
        executeBindingsOn(toolbar);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isDual
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): click
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
