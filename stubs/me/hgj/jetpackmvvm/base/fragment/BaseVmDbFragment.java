// Stand-in for me.hgj.jetpackmvvm (JetpackMvvm, not served): a fragment with its view model
// (mViewModel, of the class the subclass names) and its layout's binding (mDatabind, inflated
// through its binding class and bound to the view's lifecycle); initView, createObserver, initData
// once the view is made, and lazyLoadData lazyLoadTime() ms after the first resume of each view.
package me.hgj.jetpackmvvm.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import me.hgj.jetpackmvvm.base.TypeArgumentsKt;
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

public abstract class BaseVmDbFragment<VM extends BaseViewModel, DB extends ViewDataBinding> extends Fragment {
    public VM mViewModel;
    public DB mDatabind;
    private boolean isFirst = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void initView(Bundle savedInstanceState);

    public abstract void createObserver();

    public abstract void initData();

    public abstract void lazyLoadData();

    public long lazyLoadTime() {
        return 300;
    }

    public abstract void showLoading(String message);

    public abstract void dismissLoading();

    /** The activity this fragment is in (null once detached). */
    public AppCompatActivity getLifecycleActivity() {
        return (AppCompatActivity) getActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mDatabind = (DB) TypeArgumentsKt.typeArgument(this, ViewDataBinding.class)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return mDatabind.getRoot();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDatabind.setLifecycleOwner(getViewLifecycleOwner());
        isFirst = true;
        mViewModel = (VM) new ViewModelProvider(this).get(TypeArgumentsKt.typeArgument(this, BaseViewModel.class));
        initView(savedInstanceState);
        createObserver();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            handler.postDelayed(this::lazyLoadData, lazyLoadTime());
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
