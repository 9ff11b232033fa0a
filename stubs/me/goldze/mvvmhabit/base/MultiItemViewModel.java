// Stand-in for the MVVM base library (me.goldze.mvvmhabit): a row view model of a list with
// several row types.
package me.goldze.mvvmhabit.base;

public class MultiItemViewModel<VM extends BaseViewModel> extends ItemViewModel<VM> {
    private Object itemType;

    public MultiItemViewModel(VM viewModel) {
        super(viewModel);
    }

    public Object getItemType() {
        return itemType;
    }

    public void multiItemType(Object type) {
        itemType = type;
    }
}
