/*
 * Wraps the first ad record it is given into one native feed ad and hands it to the caller's
 * listener within the same call. The text and image getters pick their source by the record's
 * direct template id: 1 or 3 read the common bean, 2 reads the information bean, and any other id
 * or any failure gives an empty value. The exposure and click callbacks first notify the listener
 * and then report the event through ZkHttpClientUtils. A click also runs AdClickUtils with the
 * record's action, download tip, target URL and deeplink URL. The single shared instance keeps the
 * context from the most recent call.
 */
package com.obvadex.zkad.ad.informaition;

import android.app.Activity;
import android.content.Context;

import com.obvadex.log.LogUtil;
import com.obvadex.zkad.ad.view.DownConfirmDialog;
import com.obvadex.zkad.bean.NativeInformationAd;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.managers.ZKAdNative;
import com.obvadex.zkad.utils.AdClickUtils;
import com.obvadex.zkad.utils.ZkHttpClientUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告类
 */
public class ZKFeedAd {
    public static final String TAG = "ZKFeedAd";
    public Context mContext;
    public DownConfirmDialog confirmDialog;

    /**
     * The instance is created when SingletonHolder is first touched, which the JVM does once under
     * its class-init lock, so every caller shares one object and its mContext.
     */
    public static ZKFeedAd getInstance() {
        return SingletonHolder.sInstance;
    }

    public static class SingletonHolder {
        public static final ZKFeedAd sInstance = new ZKFeedAd();
    }

    /**
     * 获取信息流广告
     */
    public void getFreedAd(Context context, List<ZKAdBean> zkAdBeans, ZKAdNative.FeedAdListener feedAdListener) {
        // This field is overwritten on every call, so after two requests it holds the second
        // caller's context. The ad built below captures its own context parameter instead.
        mContext = context;
        // Only the first record is used. An empty list throws here, before the listener hears
        // anything.
        ZKAdBean zkDataBean = zkAdBeans.get(0);
        // The getters read zkDataBean on every call rather than caching values, so later changes
        // to the bean show up in later reads.
        NativeInformationAd ad = new NativeInformationAd() {
            @Override
            public boolean isAPP() {
                return true;
            }

            @Override
            public String getTitle() {
                // Catching Throwable turns a missing bean for the chosen template into the
                // empty-string fallback, instead of a crash in the caller's rendering code.
                try {
                    if (zkDataBean.getDirect_template_id() == 1 || zkDataBean.getDirect_template_id() == 3) {
                        return zkDataBean.getZkCommonBean().getTitle();
                    } else if (zkDataBean.getDirect_template_id() == 2) {
                        return zkDataBean.getZkInformationGBean().getTitle();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return "";
            }

            @Override
            public String getDes() {
                try {
                    if (zkDataBean.getDirect_template_id() == 1 || zkDataBean.getDirect_template_id() == 3) {
                        return zkDataBean.getZkCommonBean().getDescription();
                    } else if (zkDataBean.getDirect_template_id() == 2) {
                        return zkDataBean.getZkInformationGBean().getDescription();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return "";
            }

            @Override
            public String getIconUrl() {
                return "";
            }

            @Override
            public String getLogoUrl() {
                try {
                    if (zkDataBean.getDirect_template_id() == 1 || zkDataBean.getDirect_template_id() == 3) {
                        return zkDataBean.getZkCommonBean().getLogo_url();
                    } else if (zkDataBean.getDirect_template_id() == 2) {
                        return zkDataBean.getZkInformationGBean().getLogo_url();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return "";
            }

            @Override
            public List<String> getImgList() {
                // Only template 2 carries an image list. Templates 1 and 3 get an empty list and
                // supply their single image through getImgUrl.
                try {
                    if (zkDataBean.getDirect_template_id() == 2) {
                        return zkDataBean.getZkInformationGBean().getImage_urls();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return new ArrayList<>();
                }
                return new ArrayList<>();
            }

            @Override
            public String getImgUrl() {
                try {
                    if (zkDataBean.getDirect_template_id() == 1 || zkDataBean.getDirect_template_id() == 3) {
                        return zkDataBean.getZkCommonBean().getImage_url();
                    } else if (zkDataBean.getDirect_template_id() == 2) {
                        // For template 2 the first list entry serves as the main image. An empty
                        // list throws, is caught, and gives "".
                        return zkDataBean.getZkInformationGBean().getImage_urls().get(0);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return "";
            }

            @Override
            public int getAdFrom() {
                return 0;
            }

            @Override
            public void onAdExposed() {
                LogUtil.logDebug("ZkFreed :onAdExposed");
                // The listener is told about the exposure before the upload starts, so it is
                // notified even if reporting fails.
                feedAdListener.onAdExposed();
                ZkHttpClientUtils.zkAdUpload("1", "InformationExposure", zkDataBean);
            }

            @Override
            public void resume() {
            }

            @Override
            public void onAdClicked() {
                LogUtil.logDebug("ZkFreed :onAdClicked");
                feedAdListener.onAdClicked();
                // The context must be an Activity here; anything else throws ClassCastException
                // and the click upload below never runs. The dialog listener only logs, so the
                // user's choice changes nothing that follows.
                AdClickUtils.getInstance().AdClick((Activity) context, zkDataBean.getAction(), zkDataBean.getDownload_tip(), zkDataBean.getTarget_url(), zkDataBean.getDeeplink_url(), new ClickAdDialogListener() {
                    @Override
                    public void cancel() {
                        LogUtil.logDebug(true, "banner下载类广告点击了取消");
                    }

                    @Override
                    public void sure() {
                        LogUtil.logDebug(true, "banner下载类广告点击了确定");
                    }
                });
                ZkHttpClientUtils.zkAdUpload("2", "InformationClick", zkDataBean);
            }
        };
        List<NativeInformationAd> nativeInformationAdList = new ArrayList<>();
        nativeInformationAdList.add(ad);
        // Delivery is synchronous and always holds exactly one ad, so onNativeLoad runs before
        // getFreedAd returns.
        feedAdListener.onNativeLoad(nativeInformationAdList);
    }

    private ZKFeedAd() {
    }
}
