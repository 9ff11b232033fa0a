// Stand-in for the MVVM base library (me.goldze.mvvmhabit): a command without argument.
package me.goldze.mvvmhabit.binding.command;

public interface BindingAction {
    void call();
}
