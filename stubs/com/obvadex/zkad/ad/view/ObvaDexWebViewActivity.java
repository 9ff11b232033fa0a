// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.ad.view;

import android.app.Activity;
import android.os.Bundle;

/** The landing page's host: ObvaDexWebView builds and runs the page (extra "obvaDexUrl"). */
public class ObvaDexWebViewActivity extends Activity {
    private final ObvaDexWebView page = new ObvaDexWebView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page.excute("show", new Object[]{this});
    }

    @Override
    public void onBackPressed() {
        page.onBack();
    }

    @Override
    protected void onDestroy() {
        page.onDestroy();
        super.onDestroy();
    }
}
