// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.bean;

public class ZKBannerBean {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
