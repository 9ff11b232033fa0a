/*
 * Looks up the home screen's drawer and containers once, in the constructor, and exposes them as
 * final fields for the screen to drive. bind wires nothing to HomeVM, so no view here follows the
 * view model through this class.
 */
package com.zalratec.vmnovel.databinding;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.zalratec.vmnovel.R;
import com.zalratec.vmnovel.ui.activity.main.HomeVM;

/** The binding of at_home. */
public class AtHomeBinding extends ViewModelBinding<HomeVM> {
    public final DrawerLayout drawerLayout;
    public final View llTab;
    public final View viewBottomLine;
    public final View flFragment;
    public final View drawerContainer;

    public AtHomeBinding(View root) {
        super(root);
        drawerLayout = find(R.id.drawerLayout);
        llTab = find(R.id.llTab);
        viewBottomLine = find(R.id.viewBottomLine);
        flFragment = find(R.id.flFragment);
        drawerContainer = find(R.id.drawerContainer);
    }

    @Override
    protected void bind(HomeVM vm) {
    }
}
