// Stand-in for the MVVM base library (me.goldze.mvvmhabit): a screen that inflates its layout
// through its binding, creates its view model and hands the view model its lifecycle.
package me.goldze.mvvmhabit.base;

import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseAt<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected V binding;
    protected VM viewModel;
    private ProgressDialog loading;

    public abstract int initContentView(Bundle savedInstanceState);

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

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        // In this stub initParam runs after the binding and view model are made, where MVVMHabit's
        // BaseActivity calls it first in onCreate.
        viewModel = initViewModel();
        if (viewModel == null) {
            Class<VM> type = ViewModels.typeArgument(getClass(), BaseAt.class);
            viewModel = ViewModelProviders.of(this, new ViewModels(getApplication())).get(type);
        }
        viewModel.attach(this);
        binding.setVariable(initVariableId(), viewModel);
        initParam();
        initData();
        initViewObservable();
        // The stub calls the view model's onCreate, onResume and onDestroy itself, while the
        // library registers the view model as a lifecycle observer of the screen.
        viewModel.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        viewModel.onDestroy();
        super.onDestroy();
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
        }
        if (!isFinishing()) loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
    }

    /** Starts the given screen. */
    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    /** A colour of the resources. */
    public int getResColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }
}
