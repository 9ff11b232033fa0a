// Stand-in for the GDT ad SDK (com.qq.e): an ad service, not rebuilt; a load with a code id fills
// with one placeholder ad (adstub.PlaceholderAd) and calls the listener as a fill does, an empty
// code id gets onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.PlaceholderAd;
import com.qq.e.comm.util.AdError;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    /**
     * This stub ignores size, while GDT's SDK renders the ad at that size.
     */
    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        PlaceholderAd.later(() -> {
            if (PlaceholderAd.noSlot(posId)) {
                listener.onNoAD(AdError.noSlot());
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) views.add(new NativeExpressADView(context, listener));
            listener.onADLoaded(views);
        });
    }
}
