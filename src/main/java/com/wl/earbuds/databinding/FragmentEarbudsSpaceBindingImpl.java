/*
 * Binds the earbuds-space screen layout to its click handler object, whose check-change listener
 * it puts on the switch, and forwards work to the included toolbar binding. The constructor maps
 * the inflated views into a five-slot array and casts them into the parent's fields. It then calls
 * invalidateAll, which sets the flags and asks for a rebind. Setters and toolbar notifications OR
 * bits into mDirtyFlags under the instance lock. executeBindings takes and clears those bits and
 * re-applies only the bindings whose bits are set.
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
import com.wl.earbuds.ui.earbuds.EarbudsSpaceFragment;
import com.wl.earbuds.ui.earbuds.EarbudsSpaceViewModel;

public class FragmentEarbudsSpaceBindingImpl extends FragmentEarbudsSpaceBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 root, 1 switch, 2 included toolbar, 3 and 4 the two id-only text views;
        // the include entry says slot 0 holds the toolbar layout at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {2},
            new int[] {com.wl.earbuds.R.layout.include_toolbar});
        // Maps view ids to the slot indexes the private constructor reads back from the bindings
        // array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_support_2, 3);
        sViewsWithIds.put(R.id.tv_earbuds_dual_hint_2, 4);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

    public FragmentEarbudsSpaceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentEarbudsSpaceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots, used only by the toolbar at field id 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tags the layout puts on bound views so they are not read again as binding
        // markers.
        this.rootLayout.setTag(null);
        this.switchBtn.setTag(null);
        // Registers the toolbar as a child binding so its changes reach onFieldChange and its
        // pending state counts in hasPendingBindings.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 is the full-refresh bit, and it is part of the 0xa
                // mask in executeBindings, so the switch listener is set again.
                mDirtyFlags = 0x8L;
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
        // Also reports pending work when only the included toolbar has unapplied changes.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only click and viewModel are accepted; any other id returns false so the caller knows it
        // was not set here.
        if (BR.click == variableId) {
            setClick((EarbudsSpaceFragment.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((EarbudsSpaceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable EarbudsSpaceFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable EarbudsSpaceViewModel ViewModel) {
        // Stores the view model without setting a dirty bit, since executeBindings reads nothing
        // from it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the toolbar so its lifecycle-aware bindings follow this screen.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.wl.earbuds.databinding.IncludeToolbarBinding Toolbar, int fieldId) {
        // Only a whole-object change (BR._all) marks the toolbar bit 0x1; other field ids are
        // ignored and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags inside the lock, so a change made during this pass sets
            // new bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EarbudsSpaceFragment.ProxyClick click = mClick;
        android.widget.CompoundButton.OnCheckedChangeListener clickCheckChangeListener = null;

        // 0xa is 0x8 | 0x2: either a full invalidate or setClick rebinds the listener, e.g. flags
        // 0x2 & 0xa = 0x2, while a toolbar-only 0x1 skips this block.
        if ((dirtyFlags & 0xaL) != 0) {

            // With no click handler the listener stays null, so the switch ends up with no
            // check-change listener.
            if (click != null) {
                // read click::checkChangeListener
                clickCheckChangeListener = (((((click.getCheckChangeListener())))));
            }


            // Null inverse listener: this binding only pushes changes out and writes nothing back
            // from the switch.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchBtn, (android.widget.CompoundButton.OnCheckedChangeListener)clickCheckChangeListener, (androidx.databinding.InverseBindingListener)null);
        }
        // Runs the toolbar's own pending bindings after this binding's, on every pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): click
        flag 3 (0x8L): null
    flag mapping end*/
}
