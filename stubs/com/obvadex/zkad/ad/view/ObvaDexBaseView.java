// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.ad.view;

import android.content.Context;
import android.view.View;

/** The base of the SDK's ad views. */
public class ObvaDexBaseView extends View {
    public ObvaDexBaseView(Context context) {
        super(context);
    }

    public int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
