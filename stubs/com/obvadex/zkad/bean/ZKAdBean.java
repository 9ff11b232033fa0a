// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.bean;

/** One ad from the SDK's server. */
public class ZKAdBean {
    /** What a click does: 1 web page, 2 download, 3 store link, 4 open a URI, 7 dial. */
    private int action;
    /** 1: confirm before a download. */
    private int download_tip;
    private String target_url;
    private String deeplink_url;
    private ZKBannerBean zkBannerBean;
    private ZKCommonBean zkCommonBean;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getDownload_tip() {
        return download_tip;
    }

    public void setDownload_tip(int download_tip) {
        this.download_tip = download_tip;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    public void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }

    public ZKBannerBean getZkBannerBean() {
        return zkBannerBean;
    }

    public void setZkBannerBean(ZKBannerBean zkBannerBean) {
        this.zkBannerBean = zkBannerBean;
    }

    public ZKCommonBean getZkCommonBean() {
        return zkCommonBean;
    }

    public void setZkCommonBean(ZKCommonBean zkCommonBean) {
        this.zkCommonBean = zkCommonBean;
    }
}
