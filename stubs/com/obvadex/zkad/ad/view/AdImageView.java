// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import adstub.Net;

/** An ImageView that shows the image at a URL. */
public class AdImageView extends ImageView {
    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** fitToView: scale the image to fill the view (both callers ask for it). */
    public void setImageURL(String url, boolean fitToView) {
        if (fitToView) setScaleType(ScaleType.FIT_XY);
        Net.bitmap(url, bitmap -> {
            if (bitmap != null) setImageBitmap(bitmap);
        });
    }
}
