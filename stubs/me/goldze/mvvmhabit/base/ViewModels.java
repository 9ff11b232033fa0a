// Stand-in for the MVVM base library (me.goldze.mvvmhabit): makes a screen's view model from the
// type argument of the screen's class, with the application when its constructor takes one.
package me.goldze.mvvmhabit.base;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

class ViewModels implements ViewModelProvider.Factory {
    private final Application application;

    ViewModels(Application application) {
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> type) {
        try {
            try {
                return type.getConstructor(Application.class).newInstance(application);
            } catch (NoSuchMethodException e) {
                return type.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type, e);
        }
    }

    @SuppressWarnings("unchecked")
    static <VM> Class<VM> typeArgument(Class<?> screen, Class<?> base) {
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base) {
                return (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1];
            }
        }
        // Throws in this stub when the class gives no type argument, unlike MVVMHabit, which falls
        // back to BaseViewModel.
        throw new IllegalStateException(screen + " names no view model");
    }
}
