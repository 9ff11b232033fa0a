/*
 * Shows one interstitial ad as a fixed-size modal dialog built from an inflated layout. onCreate
 * loads the background image from the record's common bean, sends taps on the image down the click
 * path, and makes the close icon dismiss the dialog. It reports onAdShow at once, and an exposure
 * 1.5 seconds later only if the dialog is still showing. Clicks and exposures each go to the
 * listener first and are then uploaded through ZkHttpClientUtils.
 */
package com.obvadex.zkad.ad.interstital;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvadex.log.LogUtil;
import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.ad.view.DownConfirmDialog;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKCommonBean;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.managers.ZKAdNative;
import com.obvadex.zkad.utils.AdClickUtils;
import com.obvadex.zkad.utils.ResUtils;
import com.obvadex.zkad.utils.ZkHttpClientUtils;

/**
 * 插屏类
 */
public class ZKInterstitialAd extends Dialog {
    public Activity mContext;
    public String content;
    public ImageView zk_interstitial_close_iv;
    public AdImageView interstitial_adbg_iv;
    public ImageView interstitial_logo_iv;
    public ZKAdNative.InterstitiaAdListener interstitiaADListener;
    public ZKAdBean zkDataBean;
    public ZKCommonBean zkCommonBean;
    public DownConfirmDialog confirmDialog;

    /**
     * This constructor leaves zkDataBean and the listener null, and onCreate reads both, so
     * showing a dialog built this way would throw. The four-argument constructor is the one that
     * prepares the dialog.
     */
    public ZKInterstitialAd(Activity context) {
        super(context);
        mContext = context;
    }

    public ZKInterstitialAd(Activity context, int themeResId, ZKAdBean zkDataBean, ZKAdNative.InterstitiaAdListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.zkDataBean = zkDataBean;
        interstitiaADListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name through ResUtils, so resources with
        // exactly these names must exist.
        int resourceId = ResUtils.getLayout("dn_interstital_ad_dg", mContext);
        View mView = LayoutInflater.from(mContext).inflate(resourceId, null);
        setContentView(mView);
        // Back presses and outside touches do not dismiss the dialog. The close icon is the only
        // way out, which keeps onAdClosed the single close signal.
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        lp.width = AdClickUtils.getInstance().dip2px(mContext, 300);
        lp.height = AdClickUtils.getInstance().dip2px(mContext, 450);
        lp.dimAmount = (float) 0.35;
        dialogWindow.setAttributes(lp);
        // Without a common bean, zkCommonBean stays null and the background image is never set,
        // but the click handler below is still attached.
        if (zkDataBean.getZkCommonBean() != null) {
            zkCommonBean = zkDataBean.getZkCommonBean();
        }
        interstitial_adbg_iv = mView.findViewById(ResUtils.getId("zk_interstitial_adbg_iv", mContext));
        if (zkCommonBean != null) {
            interstitial_adbg_iv.setImageURL(zkCommonBean.getImage_url(), true);
        }
        interstitial_adbg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitiaADListener.onAdClicked();
                AdClickUtils.getInstance().AdClick(mContext, zkDataBean.getAction(), zkDataBean.getDownload_tip(), zkDataBean.getTarget_url(), zkDataBean.getDeeplink_url(), new ClickAdDialogListener() {
                    @Override
                    public void cancel() {
                        LogUtil.logDebug(true, "插屏下载类广告点击了取消");

                    }

                    @Override
                    public void sure() {
                        LogUtil.logDebug(true, "插屏下载类广告点击了确定");

                    }
                });
                ZkHttpClientUtils.zkAdUpload("2", "InterstitalClick", zkDataBean);
            }
        });
        interstitial_logo_iv = mView.findViewById(ResUtils.getId("zk_interstitial_logo_iv", mContext));
        ViewGroup.LayoutParams logoParms = interstitial_logo_iv.getLayoutParams();
        // These are raw pixel sizes and, unlike the dialog size above, do not go through dip2px.
        // The logo's physical size therefore changes with screen density.
        logoParms.width = 100;
        logoParms.height = 40;
        interstitial_logo_iv.setLayoutParams(logoParms);
        zk_interstitial_close_iv = mView.findViewById(ResUtils.getId("zk_interstitial_close_iv", mContext));
        zk_interstitial_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interstitiaADListener.onAdClosed();
                dismiss();
            }
        });
        // onAdShow fires as soon as the views are built, while the exposure report waits for the
        // check below.
        interstitiaADListener.onAdShow();
        ZkGlobal.getInstance().zkgLobalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog must still be showing after 1500 ms for the exposure to count.
                // Closing it sooner means onAdExposed and the exposure upload never happen.
                if (!isShowing()) {
                    return;
                }
                interstitiaADListener.onAdExposed();
                ZkHttpClientUtils.zkAdUpload("1", "InterstitalExposure", zkDataBean);
            }
        }, 1500);
    }


}
