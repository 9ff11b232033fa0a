// Generated-code stand-in: the data-binding compiler writes this interface; the app binds no
// adapters through a component, so it is empty.
package android.databinding;

/**
 * Passed to DataBinderMapper.getDataBinder, which ignores it.
 */
public interface DataBindingComponent {
}
