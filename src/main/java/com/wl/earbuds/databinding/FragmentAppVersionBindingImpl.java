/*
 * Concrete binding for the app-version layout. It keeps one long of dirty bits covering the
 * toolbar, the observed version description, the click proxy, the view model and a full-bind bit
 * set by invalidateAll. Setters and change callbacks set bits under the object's monitor and
 * request a rebind. executeBindings later takes and clears the bits in one step, re-reads only
 * what those bits touch, and writes the description text and the button listener. Button clicks
 * come back through _internalCallbackOnClick, which reads the current click proxy at that moment.
 */
package com.wl.earbuds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wl.earbuds.BR;

public class FragmentAppVersionBindingImpl extends FragmentAppVersionBinding implements com.wl.earbuds.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots, matching the array size passed to mapBindings. The root at index 0 holds the
        // include_toolbar layout, whose binding lands in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {3},
            new int[] {com.wl.earbuds.R.layout.include_toolbar});
        // These views are found by id and land in slots 4 and 5: the product image and the list.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.wl.earbuds.R.id.iv_product, 4);
        sViewsWithIds.put(com.wl.earbuds.R.id.rv_item, 5);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback27;

    public FragmentAppVersionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a six-entry array from tags, includes and ids;
        // the private constructor then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAppVersionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed slots: 0 for the toolbar and 1 for viewModel.versionDesc,
        // the same numbers onFieldChange switches on.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Views that are not listed in sViewsWithIds have their tags cleared once mapped; the
        // id-found views are left as they are.
        this.btnCheckAndUpdate.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        this.tvDesc.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.wl.earbuds.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flag value with the full-bind bit alone, so the first pass
        // sets both the listener and the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 on its own triggers a full bind because both masks in executeBindings (0x1a
                // and 0x10) include it. The toolbar is invalidated separately.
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
        // Pending work in the included toolbar also counts, even when this binding's own bits are
        // all clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id that matches neither slot, so the caller can tell
        // nothing was set.
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((com.wl.earbuds.ui.upgrade.AppVersionFragment.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.wl.earbuds.ui.upgrade.AppVersionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.wl.earbuds.ui.upgrade.AppVersionFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // The click bit 0x4 appears in no mask in executeBindings, so a new proxy rebinds
            // nothing visible. It takes effect because clicks read mClick when they happen.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.wl.earbuds.ui.upgrade.AppVersionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of mask 0x1a, so a new view model forces versionDesc to be fetched again
            // and re-registered.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Returns true only when the change should cause a rebind; an unknown slot returns
                // false.
                return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelVersionDesc((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.wl.earbuds.databinding.IncludeToolbarBinding Toolbar, int fieldId) {
        // Only whole-object notifications (BR._all) mark the toolbar dirty; a notification for any
        // specific field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersionDesc(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelVersionDesc, int fieldId) {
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
            // Copying and zeroing the bits in one locked step means a change arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVersionDescGet = null;
        com.wl.earbuds.ui.upgrade.AppVersionFragment.ProxyClick click = mClick;
        com.wl.earbuds.ui.upgrade.AppVersionViewModel viewModel = mViewModel;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelVersionDesc = null;

        // 0x1a combines the full-bind, view-model and versionDesc bits. For example, after
        // setViewModel the bits are 0x8, and 0x8 & 0x1a is 8, so the text is refreshed.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (viewModel != null) {
                    // read viewModel.versionDesc
                    viewModelVersionDesc = viewModel.getVersionDesc();
                }
                // Moves the slot 1 observer to the current field, or clears it when the view model
                // or field is null, so later changes arrive through onFieldChange with slot 1.
                updateRegistration(1, viewModelVersionDesc);


                // With a null view model or field, viewModelVersionDescGet stays null and null is
                // what setText receives.
                if (viewModelVersionDesc != null) {
                    // read viewModel.versionDesc.get()
                    viewModelVersionDescGet = viewModelVersionDesc.get();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // mCallback27 is created once in the constructor, so it is attached only on a
            // full-bind pass.
            this.btnCheckAndUpdate.setOnClickListener(mCallback27);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, viewModelVersionDescGet);
        }
        // Runs the toolbar's own pending bindings after this layout's updates.
        executeBindingsOn(toolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.wl.earbuds.ui.upgrade.AppVersionFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // A click that arrives before setClick, or after setClick(null), does nothing.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {


            click.clickCheck();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.versionDesc
        flag 2 (0x4L): click
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
