// Stand-in for the MVVM base library (me.goldze.mvvmhabit): what a list's scroll command gets.
package me.goldze.mvvmhabit.binding.viewadapter.recyclerview;

public class ViewAdapter {
    public static class ScrollDataWrapper {
        /** Whether the list is at its top. */
        public boolean d;

        public ScrollDataWrapper(boolean atTop) {
            d = atTop;
        }
    }
}
