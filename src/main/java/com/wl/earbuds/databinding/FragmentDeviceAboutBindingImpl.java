/*
 * Concrete binding for the device-about layout. It tracks six dirty bits in one long, covering the
 * toolbar, the language and version strings, the click proxy, the view model and a full-bind bit.
 * Setters and change callbacks set bits under the object's monitor and request a rebind.
 * executeBindings swaps the bits out, re-reads and re-observes only the strings whose bits are
 * set, attaches the four row listeners on a full bind, and updates the two labels. Each row
 * listener carries a source id, and _internalCallbackOnClick routes that id to the matching
 * ProxyClick method.
 */
package com.wl.earbuds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wl.earbuds.BR;

public class FragmentDeviceAboutBindingImpl extends FragmentDeviceAboutBinding implements com.wl.earbuds.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots, the size of the bindings array. The root at index 0 contains
        // include_toolbar, whose binding lands in slot 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {7},
            new int[] {com.wl.earbuds.R.layout.include_toolbar});
        // Views found by id land in slots 8 to 11: the two arrows, the upgrade indicator and the
        // feedback row.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.wl.earbuds.R.id.iv_arrow_2, 8);
        sViewsWithIds.put(com.wl.earbuds.R.id.upgrade_point, 9);
        sViewsWithIds.put(com.wl.earbuds.R.id.iv_arrow_3, 10);
        sViewsWithIds.put(com.wl.earbuds.R.id.cl_feedback, 11);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback23;
    @NonNull
    private final android.view.View.OnClickListener mCallback24;
    @NonNull
    private final android.view.View.OnClickListener mCallback21;
    @NonNull
    private final android.view.View.OnClickListener mCallback22;

    public FragmentDeviceAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 12-entry array from the root view's tags, includes and ids; the
        // private constructor then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed slots: 0 for the toolbar, 1 for languageStr and 2 for versionStr, the numbers
        // used by both updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[9]
            );
        // Views not listed in sViewsWithIds have their tags cleared once mapped; the id-found
        // ones, such as clFeedback, are left as they are.
        this.clAppVersion.setTag(null);
        this.clPrivacyPolicy.setTag(null);
        this.clSelectLanguage.setTag(null);
        this.clUserProtocol.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        this.tvLanguage.setTag(null);
        this.tvVersion.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new com.wl.earbuds.generated.callback.OnClickListener(this, 3);
        mCallback24 = new com.wl.earbuds.generated.callback.OnClickListener(this, 4);
        mCallback21 = new com.wl.earbuds.generated.callback.OnClickListener(this, 1);
        mCallback22 = new com.wl.earbuds.generated.callback.OnClickListener(this, 2);
        // Sets only the full-bind bit, so the first pass attaches the listeners and reads both
        // strings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 on its own reaches every section, because it is part of masks 0x36, 0x32
                // and 0x34 and is the listener check itself.
                mDirtyFlags = 0x20L;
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
        // Also reports work pending in the included toolbar.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false, so the caller knows no variable was set.
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((com.wl.earbuds.ui.about.DeviceAboutFragment.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.wl.earbuds.ui.about.DeviceAboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.wl.earbuds.ui.about.DeviceAboutFragment.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // 0x8 appears in no mask, so this only records the proxy; row clicks read mClick at
            // the moment of the click.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.wl.earbuds.ui.about.DeviceAboutViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in both 0x32 and 0x34, so a new view model makes both strings be read and
            // registered again.
            mDirtyFlags |= 0x10L;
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
        // Slot numbers follow the count of 3 passed in the constructor; any other slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelLanguageStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 2 :
                return onChangeViewModelVersionStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.wl.earbuds.databinding.IncludeToolbarBinding Toolbar, int fieldId) {
        // Only whole-object notifications (BR._all) mark a slot dirty; a specific field id is
        // ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLanguageStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelLanguageStr, int fieldId) {
        // Bit 0x2 is in 0x32 but not in 0x34, so only the language label is refreshed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersionStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelVersionStr, int fieldId) {
        // Bit 0x4 is in 0x34 but not in 0x32, so only the version label is refreshed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits inside one lock means a change during the pass
            // schedules another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wl.earbuds.ui.about.DeviceAboutFragment.ProxyClick click = mClick;
        java.lang.String viewModelLanguageStrGet = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelLanguageStr = null;
        com.wl.earbuds.ui.about.DeviceAboutViewModel viewModel = mViewModel;
        java.lang.String viewModelVersionStrGet = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelVersionStr = null;

        // 0x36 is the union of the two string masks. For example, if only versionStr changed the
        // bits are 0x4, and 0x4 & 0x36 is 4, so this block runs.
        if ((dirtyFlags & 0x36L) != 0) {


            // 0x32 covers the full-bind, view-model and languageStr bits. With only 0x4 set, 0x4 &
            // 0x32 is 0, so the language field is neither read nor re-registered.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.languageStr
                        viewModelLanguageStr = viewModel.getLanguageStr();
                    }
                    // Points the slot 1 observer at the current field, or clears it when the field
                    // is null.
                    updateRegistration(1, viewModelLanguageStr);


                    if (viewModelLanguageStr != null) {
                        // read viewModel.languageStr.get()
                        viewModelLanguageStrGet = viewModelLanguageStr.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.versionStr
                        viewModelVersionStr = viewModel.getVersionStr();
                    }
                    // Slot 2 follows versionStr in the same way, so its changes reach
                    // onChangeViewModelVersionStr.
                    updateRegistration(2, viewModelVersionStr);


                    if (viewModelVersionStr != null) {
                        // read viewModel.versionStr.get()
                        viewModelVersionStrGet = viewModelVersionStr.get();
                    }
            }
            }
        // The listener objects never change, so they are attached only on a full bind, through the
        // app's setSingleClick adapter.
        if ((dirtyFlags & 0x20L) != 0) {

            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clAppVersion, mCallback24);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clPrivacyPolicy, mCallback22);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clSelectLanguage, mCallback23);
            // Id 1 goes on the user-protocol row, 2 on privacy policy, 3 on language and 4 on app
            // version; clFeedback gets no listener in this binding.
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clUserProtocol, mCallback21);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // A null view model or field leaves a null string here, and null is what setText
            // receives.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLanguage, viewModelLanguageStrGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersion, viewModelVersionStrGet);
        }
        // The toolbar's pending bindings run after this layout's own updates.
        executeBindingsOn(toolbar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The proxy is read per click, so setClick takes effect without a rebind; while it is
        // null, every row click does nothing.
        com.wl.earbuds.ui.about.DeviceAboutFragment.ProxyClick click = mClick;


        // The cases match the ids given to the OnClickListener instances in the constructor.
        switch(sourceId) {
            case 3: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.goLanguage();
                }
                break;
            }
            case 4: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.goAppVersion();
                }
                break;
            }
            case 1: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Reached from id 1, the listener attached to clUserProtocol.
                    click.goUserProtocol();
                }
                break;
            }
            case 2: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.goPrivacyPolice();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.languageStr
        flag 2 (0x4L): viewModel.versionStr
        flag 3 (0x8L): click
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
