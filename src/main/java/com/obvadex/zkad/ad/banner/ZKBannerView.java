/*
 * Builds a banner ad from an ad bean that has already been fetched. The constructor stores the ad
 * data, request and listener, then calls initView. initView inflates the banner layout, sizes it
 * from the request's width, loads the image, wires the close and click handlers, and adds the
 * layout to the request's container view. The listener is told the ad is shown at once, exposed
 * 1.5 seconds later, and clicked or closed when the user taps. Clicks and exposures are also
 * reported through ZkHttpClientUtils.
 */
package com.obvadex.zkad.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvadex.log.LogUtil;
import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.ad.view.ObvaDexBaseView;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKBannerBean;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.managers.ZKAdNative;
import com.obvadex.zkad.utils.AdClickUtils;
import com.obvadex.zkad.utils.ResUtils;
import com.obvadex.zkad.utils.ZkHttpClientUtils;

/**
 * @description: banner广告
 */
public class ZKBannerView extends ObvaDexBaseView {
    public static final String TAG = "ZkBannerView";
    //上下文
    public Context context;
    //带回去的参数
    public ZKAdBean dataBean;
    //接收到的回调
    public ZKAdNative.BannerAdListener bannerListener;
    //父布局
    public RelativeLayout rlDonewsbanner;
    //关闭按钮
    public ImageView ivAdclose;
    //广告背景
    public AdImageView adImageView;
    //广告logo
    public ImageView dn_zk_ad_logo_iv;
    //广告请求参数
    public ZkAdRequest zkAdRequest;
    //广告承接类
    public ZKBannerBean zkBannerBean;
    //组件的宽高
    public int adHeight, adWidth;

    public ZKBannerView(Activity mContext, ZKAdBean data, ZkAdRequest request, ZKAdNative.BannerAdListener
            listener) {
        super(mContext);
        // Any failure during setup is caught and printed, including a null bean, request or view
        // lookup. So the constructor never throws, and the banner may be left partly built.
        try {
            context = mContext;
            dataBean = data;
            zkAdRequest = request;
            bannerListener = listener;
            initView();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        zkBannerBean = dataBean.getZkBannerBean();
        //dp转px
        adWidth = (int) zkAdRequest.getExpressViewWidth();
        // A width of 0 from the request means none was given, so 320 dp is used. Any other value
        // is treated as dp and converted to pixels.
        if (adWidth == 0) {
            adWidth = dip2px(context, 320.0F);
        } else {
            adWidth = dip2px(context, adWidth);
        }
        LogUtil.logDebug(true, "banner的宽：" + adWidth);
        // Height keeps a 6.4 to 1 ratio to width. For example, 320 dp at density 2 gives 640 px
        // wide and 100 px tall.
        adHeight = (int) ((double) adWidth / 6.4);
        int dn_ad_banner = ResUtils.getLayout("dn_ad_banner", context);
        // The layout is inflated with no parent, so the RelativeLayout params set next are what
        // give it its size.
        rlDonewsbanner = (RelativeLayout) LayoutInflater.from(context).inflate(dn_ad_banner, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        rlDonewsbanner.setLayoutParams(layoutParams);

        int zk_ad_banner_bg_iv = ResUtils.getId("zk_ad_banner_bg_iv", context);
        adImageView = rlDonewsbanner.findViewById(zk_ad_banner_bg_iv);
        ViewGroup.LayoutParams layoutParamsAdImage = adImageView.getLayoutParams();
        layoutParamsAdImage.width = adWidth;
        layoutParamsAdImage.height = adHeight;
        adImageView.setLayoutParams(layoutParamsAdImage);
        adImageView.setMaxWidth(adWidth);
        adImageView.setMaxHeight(adHeight);
        // Without banner data the image view stays empty, but the rest of the banner is still
        // built, added and reported as shown.
        if (zkBannerBean != null) {
            adImageView.setImageURL(zkBannerBean.getImage_url(), true);
        }
        int zk_ad_banner_logo_iv = ResUtils.getId("zk_ad_banner_logo_iv", context);
        dn_zk_ad_logo_iv = rlDonewsbanner.findViewById(zk_ad_banner_logo_iv);
        ViewGroup.LayoutParams layoutParams2 = dn_zk_ad_logo_iv.getLayoutParams();
        // The logo and close button sizes are raw pixel values, not converted from dp, so their
        // size on screen changes with density.
        layoutParams2.width = 50;
        layoutParams2.height = 20;
        dn_zk_ad_logo_iv.setLayoutParams(layoutParams2);

        int zk_ad_banner_close_iv = ResUtils.getId("zk_ad_banner_close_iv", context);
        ivAdclose = rlDonewsbanner.findViewById(zk_ad_banner_close_iv);
        ViewGroup.LayoutParams layoutParams1 = ivAdclose.getLayoutParams();
        layoutParams1.width = 30;
        layoutParams1.height = 30;
        ivAdclose.setLayoutParams(layoutParams1);

        ivAdclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only notifies the listener; nothing here removes the banner from its
                // container.
                bannerListener.onAdClosed();
            }
        });
        rlDonewsbanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerListener.onAdClicked();
                // The cast holds because the constructor accepts only an Activity. The action,
                // download tip, target URL and deeplink all come from the ad bean, and the dialog
                // callbacks only log the user's choice.
                AdClickUtils.getInstance().AdClick((Activity) context,
                        dataBean.getAction(), dataBean.getDownload_tip(), dataBean.getTarget_url()
                        , dataBean.getDeeplink_url(), new ClickAdDialogListener() {
                    @Override
                    public void sure() {
                        LogUtil.logDebug(true, "banner下载类广告点击了确定");
                    }

                    @Override
                    public void cancel() {
                        LogUtil.logDebug(true, "banner下载类广告点击了取消");
                    }
                });
                // The click is uploaded with type "2", after the listener and the click handling
                // have run.
                ZkHttpClientUtils.zkAdUpload("2", "BannerClick", dataBean);
            }
        });
        // The inflated layout, not this ZKBannerView itself, is what goes into the container the
        // request supplies.
        zkAdRequest.getView().addView(rlDonewsbanner);
        bannerListener.onAdShow();
        //1.5秒后上传曝光
        ZkGlobal.getInstance().zkgLobalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerListener.onAdExposed();
                ZkHttpClientUtils.zkAdUpload("1", "BannerExposure", dataBean);
            }
        }, 1500);
    }
}
