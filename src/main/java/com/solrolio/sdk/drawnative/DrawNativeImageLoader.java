/*
 * Builds a draw-style ad view from JSON ad data, which the caller stores in the public json field
 * before calling load(). load() releases the previous view's video player, reads the image URL and
 * ad id, and fetches the image with ImageLoader. Its callback binds a new DrawNativeView and hands
 * it over through onAdCached.
 */
package com.solrolio.sdk.drawnative;

import android.app.Activity;
import android.graphics.Bitmap;

import com.solrolio.sdk.ad.ImageLoader;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.DrawNativeCallBack;
import com.solrolio.sdk.view.DrawNativeView;

import org.json.JSONObject;

public final class DrawNativeImageLoader implements DrawNativeLoader {

    public JSONObject json;
    Activity activity;
    String codeId;
    DrawNativeView view;
    DrawNativeCallBack callBack;
    int adId;

    @Override
    public final void load(Activity activity, AdParams adParams, DrawNativeCallBack drawNativeCallBack) {
        this.activity = activity;
        codeId = adParams.codeId;
        callBack = drawNativeCallBack;

        // Release the previously shown view before loading a new one
        if (view != null) {
            view.videoPlayer.release();
            view = null;
        }

        try {
            String imageUrl = json.getString("imgUrl");
            adId = json.getInt("adID");
            new ImageLoader().load(activity, imageUrl, new ImageLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // The view is created only once the bitmap arrives, so view stays null while
                    // the image is loading.
                    view = new DrawNativeView(DrawNativeImageLoader.this.activity);
                    view.bind(codeId, json, callBack, bitmap);
                    if (callBack != null) {
                        callBack.onAdCached(view);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
            if (callBack != null) {
                callBack.onAdFail(ResourceUtils.getString(activity, "main_load_data_fail"));
            }
        }
    }
}
