// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad service, not rebuilt; fills are placeholders (adstub.PlaceholderAd).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;
}
