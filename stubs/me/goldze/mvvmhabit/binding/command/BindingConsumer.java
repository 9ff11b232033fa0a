// Stand-in for the MVVM base library (me.goldze.mvvmhabit): a command with an argument.
package me.goldze.mvvmhabit.binding.command;

public interface BindingConsumer<T> {
    void call(T t);
}
