// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.callBack;

/** The app's listener for this ad kind; its loaders are left out of the build (README). */
public interface NativeAdCallBack {
}
