// Stand-in for the MVVM base library (me.goldze.mvvmhabit): a LiveData that hands each value on
// once, also to an observer that comes after it was set.
package me.goldze.mvvmhabit.bus.event;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<T> observer) {
        super.observe(owner, once(observer));
    }

    @Override
    public void observeForever(Observer<T> observer) {
        super.observeForever(once(observer));
    }

    private Observer<T> once(final Observer<T> observer) {
        return t -> {
            if (pending.compareAndSet(true, false)) observer.onChanged(t);
        };
    }

    @Override
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }

    public void call() {
        setValue(null);
    }
}
