// Stand-in for the MVVM base library (me.goldze.mvvmhabit): a fragment that inflates its layout
// through its binding, creates its view model and hands the view model its lifecycle.
package me.goldze.mvvmhabit.base;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFg<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    public VM viewModel;

    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract int initVariableId();

    public VM initViewModel() {
        return null;
    }

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    /** A colour of the resources as a drawable. */
    public Drawable getColorDrawable(int colorRes) {
        return new ColorDrawable(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initParam();
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = initViewModel();
        if (viewModel == null) {
            Class<VM> type = ViewModels.typeArgument(getClass(), BaseFg.class);
            viewModel = ViewModelProviders.of(this, new ViewModels(getActivity().getApplication())).get(type);
        }
        viewModel.attach(getActivity());
        binding.setVariable(initVariableId(), viewModel);
        initData();
        initViewObservable();
        // As in BaseAt, the view model's lifecycle methods are called directly here instead of
        // through a lifecycle observer as in the library.
        viewModel.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) viewModel.onDestroy();
        super.onDestroy();
    }
}
