// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.api.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** An ad's landing page; its callback learns when the page is closed. */
public class WebViewActivityJuHeApi extends Activity {
    public interface Callback {
        void onFinish();
    }

    private static Callback pending;
    private Callback callback;

    public static void start(Activity activity, String title, String url, Callback callback) {
        pending = callback;
        activity.startActivity(new Intent(activity, WebViewActivityJuHeApi.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pending;
        pending = null;
        setTitle(getIntent().getStringExtra("title"));
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) callback.onFinish();
    }
}
