// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): adds fragments to a container and
// shows one of them.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public final class FragmentUtils {
    public static void add(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commitNowAllowingStateLoss();
    }

    /** Adds all fragments, showing only the one at showIndex. */
    public static void add(FragmentManager fm, List<Fragment> fragments, int containerId, int showIndex) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            ft.add(containerId, fragment, fragment.getClass().getName() + i);
            if (i != showIndex) ft.hide(fragment);
        }
        ft.commitNowAllowingStateLoss();
    }

    /** Shows the fragment at showIndex and hides the others of the list. */
    public static void showHide(int showIndex, List<Fragment> fragments) {
        FragmentTransaction ft = fragments.get(showIndex).getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == showIndex) ft.show(fragments.get(i));
            else ft.hide(fragments.get(i));
        }
        ft.commitNowAllowingStateLoss();
    }
}
