/*
 * Concrete fragment_about binding that shows the view model's device name, language and version
 * strings in three text views and routes taps on eleven views to methods of the click proxy. State
 * lives in the mDirtyFlags bit word: setters and field-change callbacks raise bits, requestRebind
 * schedules a pass, and executeBindings snapshots and clears the word before updating only the
 * parts whose mask overlaps the snapshot. Each tap goes through one of eleven OnClickListener
 * objects, which pass a source id back to _internalCallbackOnClick. That method reads the current
 * proxy at tap time. The included toolbar binding is kept in step through forwarded calls.
 */
package com.wl.earbuds.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wl.earbuds.BR;

public class FragmentAboutBindingImpl extends FragmentAboutBinding implements com.wl.earbuds.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eighteen slots in all: 0 is the root, 1 to 14 are the rows and texts, 15 is the included
        // toolbar, and 16 and 17 are the two border views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"include_toolbar"},
            new int[] {15},
            new int[] {com.wl.earbuds.R.layout.include_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // The border views are looked up by id only; nothing is bound to them.
        sViewsWithIds.put(com.wl.earbuds.R.id.cl_ota_border, 16);
        sViewsWithIds.put(com.wl.earbuds.R.id.cl_use_border, 17);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * Unnamed text views at slots 2, 4 and 6, which receive the device name, language and version
     * text.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    /**
     * mCallback1 to mCallback11 hold listeners numbered 1 to 11, created once in the constructor.
     * The number is the sourceId handed back to _internalCallbackOnClick, and executeBindings
     * attaches each listener to exactly one view.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;
    @NonNull
    private final android.view.View.OnClickListener mCallback4;
    @NonNull
    private final android.view.View.OnClickListener mCallback5;
    @NonNull
    private final android.view.View.OnClickListener mCallback6;
    @NonNull
    private final android.view.View.OnClickListener mCallback7;
    @NonNull
    private final android.view.View.OnClickListener mCallback8;
    @NonNull
    private final android.view.View.OnClickListener mCallback9;
    @NonNull
    private final android.view.View.OnClickListener mCallback10;
    @NonNull
    private final android.view.View.OnClickListener mCallback11;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 4: slot 0 is the toolbar binding, and slots 1 to 3 are the view
        // model's deviceName, languageStr and versionStr fields.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.view.View) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.wl.earbuds.databinding.IncludeToolbarBinding) bindings[15]
            , (android.widget.TextView) bindings[14]
            );
        // Tags on every view that the binding located are reset to null once lookup is done.
        this.clAppVersion.setTag(null);
        this.clDeleteDevice.setTag(null);
        this.clEarbudsName.setTag(null);
        this.clEarbudsVoice.setTag(null);
        this.clOta.setTag(null);
        this.clPrivacyPolicy.setTag(null);
        this.clRecovery.setTag(null);
        this.clSelectLanguage.setTag(null);
        this.clUse.setTag(null);
        this.clUserProtocol.setTag(null);
        this.tvDisconnect.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Makes this binding the toolbar's container, so the toolbar's rebind requests go through
        // it.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // listeners
        mCallback1 = new com.wl.earbuds.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.wl.earbuds.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.wl.earbuds.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.wl.earbuds.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.wl.earbuds.generated.callback.OnClickListener(this, 5);
        mCallback6 = new com.wl.earbuds.generated.callback.OnClickListener(this, 6);
        mCallback7 = new com.wl.earbuds.generated.callback.OnClickListener(this, 7);
        mCallback8 = new com.wl.earbuds.generated.callback.OnClickListener(this, 8);
        mCallback9 = new com.wl.earbuds.generated.callback.OnClickListener(this, 9);
        mCallback10 = new com.wl.earbuds.generated.callback.OnClickListener(this, 10);
        mCallback11 = new com.wl.earbuds.generated.callback.OnClickListener(this, 11);
        // Replaces the all-ones initial flag word with 0x40 and schedules the first pass, which
        // attaches the listeners and reads all three strings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies in every mask that executeBindings tests (0x6e, 0x62, 0x64, 0x68 and
                // 0x40). A full invalidation therefore re-reads all three strings and reattaches
                // every listener; the toolbar is invalidated as well.
                mDirtyFlags = 0x40L;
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
        // Pending work in the included toolbar also counts.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the generated BR id. An unknown id leaves state unchanged and returns
        // false, and a value of the wrong type throws ClassCastException from the cast.
        if (BR.click == variableId) {
            setClick((com.wl.earbuds.ui.about.AboutFragment.ProxyClick) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.wl.earbuds.ui.about.AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable com.wl.earbuds.ui.about.AboutFragment.ProxyClick Click) {
        // Bit 0x10 is in none of the masks in executeBindings. Taps read mClick only when they
        // happen, so a new proxy takes effect on the next tap.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.wl.earbuds.ui.about.AboutViewModel ViewModel) {
        // Bit 0x20 lies in all three string masks, so a new view model, or null, makes the next
        // pass re-read every string and move the three field registrations to it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so that the toolbar binding uses the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observation slot: 0 is the toolbar, 1 deviceName, 2 languageStr and
        // 3 versionStr; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.wl.earbuds.databinding.IncludeToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelDeviceName((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 2 :
                return onChangeViewModelLanguageStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
            case 3 :
                return onChangeViewModelVersionStr((me.hgj.jetpackmvvm.callback.databind.StringObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.wl.earbuds.databinding.IncludeToolbarBinding Toolbar, int fieldId) {
        // Only a BR._all change counts. It raises bit 0x1, which no mask in executeBindings tests;
        // the toolbar's own bindings run on every pass through executeBindingsOn.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceName(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelDeviceName, int fieldId) {
        // A change of the whole field (BR._all) raises 0x2, which refreshes only the device name
        // text on the next pass; any other fieldId is reported as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLanguageStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelLanguageStr, int fieldId) {
        // Same rule for the language field, raising 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersionStr(me.hgj.jetpackmvvm.callback.databind.StringObservableField ViewModelVersionStr, int fieldId) {
        // Same rule for the version field, raising 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock; flags raised while this pass runs
            // stay set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is copied to a local once, so the whole pass reads one object even if
        // mViewModel is replaced meanwhile.
        com.wl.earbuds.ui.about.AboutFragment.ProxyClick click = mClick;
        java.lang.String viewModelDeviceNameGet = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelDeviceName = null;
        java.lang.String viewModelLanguageStrGet = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelLanguageStr = null;
        java.lang.String viewModelVersionStrGet = null;
        me.hgj.jetpackmvvm.callback.databind.StringObservableField viewModelVersionStr = null;
        com.wl.earbuds.ui.about.AboutViewModel viewModel = mViewModel;

        // Outer gate: 0x6e covers bits 0x2, 0x4, 0x8, 0x20 and 0x40, so a snapshot holding only
        // 0x10 (click) or 0x1 (toolbar) skips all reads.
        if ((dirtyFlags & 0x6eL) != 0) {


            // Example: a languageStr change leaves dirtyFlags at 0x4. Then 0x4 & 0x6e is non-zero,
            // but 0x4 & 0x62 is 0 and 0x4 & 0x68 is 0, so only the 0x64 branch runs and only the
            // language text updates.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.deviceName
                        viewModelDeviceName = viewModel.getDeviceName();
                    }
                    // Re-points local field slot 1 at the current field object, or at null when
                    // there is no view model, so later changes reach onChangeViewModelDeviceName.
                    updateRegistration(1, viewModelDeviceName);


                    // A null view model or a null field leaves the text null.
                    if (viewModelDeviceName != null) {
                        // read viewModel.deviceName.get()
                        viewModelDeviceNameGet = viewModelDeviceName.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.languageStr
                        viewModelLanguageStr = viewModel.getLanguageStr();
                    }
                    // Slot 2 tracks the language field in the same way.
                    updateRegistration(2, viewModelLanguageStr);


                    if (viewModelLanguageStr != null) {
                        // read viewModel.languageStr.get()
                        viewModelLanguageStrGet = viewModelLanguageStr.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.versionStr
                        viewModelVersionStr = viewModel.getVersionStr();
                    }
                    // Slot 3 tracks the version field in the same way.
                    updateRegistration(3, viewModelVersionStr);


                    if (viewModelVersionStr != null) {
                        // read viewModel.versionStr.get()
                        viewModelVersionStrGet = viewModelVersionStr.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clAppVersion, mCallback8);
            // Listeners are attached only on passes whose snapshot holds 0x40, which invalidateAll
            // sets. The ids do not follow view order: clAppVersion 8, clDeleteDevice 10,
            // clEarbudsName 1, clEarbudsVoice 2, clOta 3, clPrivacyPolicy 6, clRecovery 9,
            // clSelectLanguage 7, clUse 4, clUserProtocol 5, tvDisconnect 11.
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clDeleteDevice, mCallback10);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clEarbudsName, mCallback1);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clEarbudsVoice, mCallback2);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clOta, mCallback3);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clPrivacyPolicy, mCallback6);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clRecovery, mCallback9);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clSelectLanguage, mCallback7);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clUse, mCallback4);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.clUserProtocol, mCallback5);
            com.wl.earbuds.data.bindadapter.CustomBindAdapter.setSingleClick(this.tvDisconnect, mCallback11);
        }
        // Each text is written under the same mask that decided whether its string was read, so a
        // text is only written on passes that read its value.
        if ((dirtyFlags & 0x62L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelDeviceNameGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelLanguageStrGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelVersionStrGet);
        }
        // The toolbar's bindings run last, on every pass, whatever the flags.
        executeBindingsOn(toolbar);
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the proxy at tap time; if it is null, the tap is dropped.
        com.wl.earbuds.ui.about.AboutFragment.ProxyClick click = mClick;
        // sourceId is the number given to the listener in the constructor; an id outside 1 to 11
        // matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clEarbudsName (listener 1).
                    click.goEarbudsName();
                }
                break;
            }
            case 2: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clEarbudsVoice (listener 2).
                    click.goEarbudsVoice();
                }
                break;
            }
            case 3: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clOta (listener 3).
                    click.goOta();
                }
                break;
            }
            case 4: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clUse (listener 4).
                    click.goUse();
                }
                break;
            }
            case 5: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clUserProtocol (listener 5).
                    click.goUserProtocol();
                }
                break;
            }
            case 6: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clPrivacyPolicy (listener 6).
                    click.goPrivacyPolice();
                }
                break;
            }
            case 7: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clSelectLanguage (listener 7).
                    click.goLanguage();
                }
                break;
            }
            case 8: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clAppVersion (listener 8).
                    click.goAppVersion();
                }
                break;
            }
            case 9: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clRecovery (listener 9).
                    click.recovery();
                }
                break;
            }
            case 10: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on clDeleteDevice (listener 10).
                    click.del();
                }
                break;
            }
            case 11: {
                // click != null
                boolean clickJavaLangObjectNull = false;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    // Tap on tvDisconnect (listener 11).
                    click.disConnect();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.deviceName
        flag 2 (0x4L): viewModel.languageStr
        flag 3 (0x8L): viewModel.versionStr
        flag 4 (0x10L): click
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
