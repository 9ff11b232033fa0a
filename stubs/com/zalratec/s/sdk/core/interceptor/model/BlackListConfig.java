// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.core.interceptor.model;

import java.util.List;

public class BlackListConfig {
    private final List<String> packageList;

    public BlackListConfig(List<String> packageList) {
        this.packageList = packageList;
    }

    public List<String> getPackageList() {
        return packageList;
    }
}
