// Stand-in for the MVVM base library (me.goldze.mvvmhabit): the model type of a view model.
package me.goldze.mvvmhabit.base;

public class BaseModel {
}
