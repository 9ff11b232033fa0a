// Generated-code stand-in: what every hand-written binding of this package shares. A binding
// finds its views, keeps the layout's viewModel variable and, in bind, shows the view model's
// observable fields on the views and runs its commands from them; a field that changes later
// updates its view again.
package com.zalratec.vmnovel.databinding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.view.View;

import com.zalratec.vmnovel.BR;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * Subclasses find their views in the constructor and, in bind, register updates through observe,
 * text, visibility and click. executeBindings removes everything the last bind registered before
 * binding again, so one binding can be reused for many view models.
 */
public abstract class ViewModelBinding<VM> extends ViewDataBinding {
    protected VM viewModel;
    private boolean dirty = true;
    /**
     * Holds removers for every callback and observer the current bind added; they are run and
     * cleared at the next executeBindings.
     */
    private final List<Runnable> unbinds = new ArrayList<>();

    protected ViewModelBinding(View root) {
        // No binding component and zero local observable fields, so the base class tracks no
        // fields itself and onFieldChange is never reached.
        super(null, root, 0);
        // Tags the root so the data binding library can find this binding from its view.
        setRootTag(root);
    }

    protected <T extends View> T find(int id) {
        // Returns null when the layout has no such id. A wrong view type fails with a cast error
        // where the result is assigned.
        return getRoot().findViewById(id);
    }

    /** Fills the views from the view model, which is not null here. */
    protected abstract void bind(VM viewModel);

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object value) {
        // Only the viewModel variable is accepted; false tells the caller that any other variable
        // is unknown here.
        if (variableId != BR.viewModel) return false;
        viewModel = (VM) value;
        invalidateAll();
        return true;
    }

    public VM getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // Runs before binding, so the previous view model's fields stop updating these views.
        for (Runnable unbind : unbinds) unbind.run();
        unbinds.clear();
        // With a null view model the views keep their last values but no longer follow any field.
        if (viewModel != null) bind(viewModel);
    }

    protected interface Apply<T> {
        void to(T value);
    }

    /** Applies the field's value now and each time it changes. */
    protected <T> void observe(final ObservableField<T> field, final Apply<T> apply) {
        apply.to(field.get());
        watch(field, () -> apply.to(field.get()));
    }

    protected void observe(final ObservableInt field, final Apply<Integer> apply) {
        apply.to(field.get());
        watch(field, () -> apply.to(field.get()));
    }

    protected void observe(final ObservableBoolean field, final Apply<Boolean> apply) {
        apply.to(field.get());
        watch(field, () -> apply.to(field.get()));
    }

    protected <T> void observe(final LiveData<T> data, final Apply<T> apply) {
        final Observer<T> observer = apply::to;
        // observeForever is not tied to a lifecycle, so the observer goes away only through
        // unbinds. LiveData itself delivers any value already set, so nothing is applied here
        // first.
        data.observeForever(observer);
        unbinds.add(() -> data.removeObserver(observer));
    }

    private void watch(final Observable observable, final Runnable onChange) {
        final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // A change reported on another thread is posted to the root view, so the update
                // runs on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) onChange.run();
                else getRoot().post(onChange);
            }
        };
        observable.addOnPropertyChangedCallback(callback);
        unbinds.add(() -> observable.removeOnPropertyChangedCallback(callback));
    }

    /** Shows the field's value as the text view's text. */
    protected void text(int viewId, ObservableField<?> field) {
        final android.widget.TextView view = find(viewId);
        // A null value shows as empty text, and any other goes through String.valueOf, so an
        // Integer 42 reads "42".
        observe(field, value -> view.setText(value == null ? "" : String.valueOf(value)));
    }

    /** Shows or hides the view by the field's visibility value. */
    protected void visibility(int viewId, ObservableField<Integer> field) {
        final View view = find(viewId);
        observe(field, value -> view.setVisibility(value == null ? View.GONE : value));
    }

    /** Runs the command when the view is clicked; a command with an argument gets the view. */
    @SuppressWarnings("unchecked")
    protected void click(View view, final BindingCommand command) {
        if (view == null || command == null) return;
        // setOnClickListener replaces any earlier listener, so a rebind does not stack clicks.
        view.setOnClickListener(v -> command.execute(v));
    }
}
