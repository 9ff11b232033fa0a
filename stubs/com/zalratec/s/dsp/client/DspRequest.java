// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.dsp.client;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalratec.s.api.view.JuHeApiActivityNullExc;
import com.zalratec.s.sdk.client.AdClientContext;

/** The app's splash request as the DSP handler gets it. */
public class DspRequest {
    private final Activity activity;
    private final String codeId;
    private final ViewGroup adContainer;
    private final View skipView;
    private final boolean onlyLoadAdData;
    private final boolean needSplashBottomLogo;

    /** skipView: the app's own skip control, or null for the ad's; onlyLoadAdData: show only when the app calls show(). */
    public DspRequest(Activity activity, String codeId, ViewGroup adContainer, View skipView, boolean onlyLoadAdData, boolean needSplashBottomLogo) {
        this.activity = activity;
        this.codeId = codeId;
        this.adContainer = adContainer;
        this.skipView = skipView;
        this.onlyLoadAdData = onlyLoadAdData;
        this.needSplashBottomLogo = needSplashBottomLogo;
        if (activity != null) AdClientContext.init(activity);
    }

    public Activity getActivity() throws JuHeApiActivityNullExc {
        if (activity == null) throw new JuHeApiActivityNullExc();
        return activity;
    }

    public String getCodeId() {
        return codeId;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public View getSkipView() {
        return skipView;
    }

    public boolean isOnlyLoadAdData() {
        return onlyLoadAdData;
    }

    public boolean isNeedSplashBottomLogo() {
        return needSplashBottomLogo;
    }
}
