// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.bean;

/** A file to download: its address and its name in the download folder. */
public class FileBean {
    public final String url;
    public final String fileName;

    public FileBean(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }
}
