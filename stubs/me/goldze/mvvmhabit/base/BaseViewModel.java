// Stand-in for the MVVM base library (me.goldze.mvvmhabit): a view model that keeps the
// subscriptions of its screen and reaches the screen that hosts it.
package me.goldze.mvvmhabit.base;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseViewModel<M extends BaseModel> extends ViewModel {
    private Application application;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    WeakReference<Activity> host = new WeakReference<>(null);

    public BaseViewModel() {
    }

    public BaseViewModel(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    void attach(Activity activity) {
        host = new WeakReference<>(activity);
        if (application == null) application = activity.getApplication();
    }

    public void addSubscribe(Disposable disposable) {
        subscriptions.add(disposable);
    }

    /**
     * The stub calls the host screen's loading dialog directly, while the library's view model
     * posts a UI change event that the screen observes.
     */
    public void showDialog() {
        if (host.get() instanceof BaseAt) ((BaseAt<?, ?>) host.get()).showLoading();
    }

    public void dismissDialog() {
        if (host.get() instanceof BaseAt) ((BaseAt<?, ?>) host.get()).hideLoading();
    }

    /** Shows a short message. */
    public void showToast(String message) {
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }

    /** Closes the screen. */
    public void finish() {
        if (host.get() != null) host.get().finish();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Activity activity = host.get();
        if (activity instanceof BaseAt) {
            ((BaseAt<?, ?>) activity).startActivity(clz, bundle);
        } else if (activity != null) {
            Intent intent = new Intent(activity, clz);
            if (bundle != null) intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onCleared() {
        subscriptions.clear();
    }
}
