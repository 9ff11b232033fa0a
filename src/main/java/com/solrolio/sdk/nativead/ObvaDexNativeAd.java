/*
 * Loads one ObvaDex template ad at the caller's width and height and passes its view to
 * NativeAdCallBack. load initializes the library, clears errorReported, builds the request and
 * registers a listener. onADLoaded hands the first item's view to onAdLoaded, exposure and click
 * events go to the callback, and close is ignored.
 */
package com.solrolio.sdk.nativead;

import android.app.Activity;
import android.view.View;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;
import com.obvadex.b.start.ObvaDexAdView;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.callBack.NativeAdCallBack;

import java.util.List;

public final class ObvaDexNativeAd implements NativeAdLoader {
    @Override
    public void load(Activity activity, int width, int height, AdParams adParams, NativeAdCallBack callBack) {
        SdkInitializer.initObvaDex(activity);
        errorReported = false;
        // The ints are widened to float for the builder, so 320 becomes 320.0F. A zero is passed
        // on unchanged.
        float expressViewWidth = width;
        float expressViewHeight = height;
        ObvaDexAD builder = new ObvaDexAD.Builder()
                .setPositionid(adParams.positionId)//设置代码位id
                .setExpressViewWidth(expressViewWidth)//设置广告宽高
                .setExpressViewHeight(expressViewHeight)
                .setAdCount(1)
                .build();


        ObvaDexAdNative obvaDexAdNative = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
        // onAdError and onNoAD share errorReported, so only the first failure of either kind
        // reaches callBack. Each load resets the flag.
        obvaDexAdNative.onCreatTemplateAd(activity, builder, new ObvaDexAdNative.ObvaDexTemplateListener() {

            @Override
            public void onADExposure() {
                callBack.onAdShow();
            }

            @Override
            public void onADClicked() {
                callBack.onAdClick();
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdError(String message) {
                if (!errorReported) {
                    errorReported = true;
                    callBack.onAdFail(message);
                }
            }

            @Override
            public void onADLoaded(List<ObvaDexAdView> list) {
                // A null or empty result is a failure.
                if (list == null || list.size() == 0) {
                    // This path neither checks nor sets errorReported, so it reports a failure
                    // even after an earlier error.
                    callBack.onAdFail(ResourceUtils.getString(activity, "main_load_data_fail"));
                    return;
                }
                // Only the first item is used, and adView keeps its view.
                ObvaDexAdView item = list.get(0);
                adView=item.getView();
                callBack.onAdLoaded(adView);

            }

            @Override
            public void onNoAD(String error) {
                if (!errorReported) {
                    errorReported = true;
                    callBack.onAdFail(error);
                }
            }
        });
    }

    /**
     * Holds the view of the most recently loaded ad and is replaced on each onADLoaded.
     */
    View adView;

    boolean errorReported = false;
}
