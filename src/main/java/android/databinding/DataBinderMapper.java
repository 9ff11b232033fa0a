// Generated-code stand-in: the data-binding compiler writes this class; here it maps each bound
// layout to its hand-written binding class (com.zalratec.vmnovel.databinding).
package android.databinding;

import android.view.View;

import com.zalratec.vmnovel.databinding.Bindings;

class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;

    /**
     * Ignores the component and lets Bindings.create pick the binding by layout id.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return Bindings.create(view, layoutId);
    }

    /**
     * Only views[0] is used, so an empty array fails here.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return Bindings.create(views[0], layoutId);
    }

    /**
     * Every tag gives 0, whatever it holds.
     */
    int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Only BR.viewModel has a name here; any other id, _all included, gives null.
     */
    String convertBrIdToString(int id) {
        return id == com.zalratec.vmnovel.BR.viewModel ? "viewModel" : null;
    }
}
