/*
 * Builds and runs a full-screen landing page inside a host Activity: a black title bar with back
 * and close icons and the page title, a thin progress bar, and a WebView below them. excute is the
 * entry point: it takes the Activity from its arguments, locks it to portrait, builds the views
 * with adView, installs them, and calls initView. initView reads the URL from the Intent,
 * configures the WebView and loads the page. Only http and https navigation stays inside the
 * WebView; downloads go to ZkDDServiceHelper. Page scripts get a small "android" bridge whose
 * methods act only while the current page shares the landing URL's host. onBack repeats the back
 * icon's history rule for outside callers, and onDestroy releases the views.
 */
package com.obvadex.zkad.ad.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvadex.log.LogUtil;
import com.obvadex.zkad.bean.FileBean;
import com.obvadex.zkad.listener.IEvent;
import com.obvadex.zkad.service.ZkDDServiceHelper;
import com.obvadex.zkad.utils.MD5Utils;
import com.obvadex.zkad.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 落地页类
 */
public class ObvaDexWebView implements IEvent {

    public static final String TAG = "ZKWebView";
    public Activity context;
    public WebView mWebView;
    public WebSettings webSetting;
    /**
     * Filled from the Intent in initView. It is also the reference host that isAdPage compares
     * against.
     */
    public String webUrl = "";
    public String adfrom = "";
    public TextView tvTextView; // banner上面的title
    public ProgressBar progressBar; // 进度指示器
    public ArrayList<String> downStart = new ArrayList<>();
    /**
     * Updated at the start of every page load, so isAdPage always compares against the page
     * currently loading.
     */
    public String latestUrl = "";
    public ImageView imageViewBack;
    public ImageView imageViewClose;
    public LinearLayout llLayout;
    public RelativeLayout rl_title;


    public ObvaDexWebView(Activity context) {
        this.context = context;
    }

    /**
     * Adds 0.5 before the int cast so the result rounds to the nearest pixel instead of
     * truncating. For example, 45 dp at density 2.0 gives 90.5, which becomes 90; 15 dp at density
     * 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public ObvaDexWebView() {

    }


    /**
     * Builds the whole view tree in code and keeps each view in a field. The vertical order is
     * fixed: a 45 dp title bar, then a 2 dp progress bar, then the WebView, which fills the
     * remaining height.
     */
    public void adView() {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llLayout = new LinearLayout(context);
        llLayout.setOrientation(LinearLayout.VERTICAL);
        llLayout.setLayoutParams(linearParams);

        // 用relativelayout做标题底栏
        RelativeLayout.LayoutParams titleRlParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ObvaDexWebView.dip2px(context, 45));
        rl_title = new RelativeLayout(context);
        rl_title.setLayoutParams(titleRlParams);
        rl_title.setBackgroundColor(Color.parseColor("#000000"));

        // 返回按钮
        RelativeLayout.LayoutParams imageViewBackParams = new RelativeLayout.LayoutParams(ObvaDexWebView.dip2px(context, 15), ObvaDexWebView.dip2px(context, 25));
        imageViewBackParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageViewBackParams.leftMargin = ObvaDexWebView.dip2px(context, 15);
        imageViewBack = new ImageView(context);
        imageViewBack.setLayoutParams(imageViewBackParams);
        imageViewBack.setPadding(ObvaDexWebView.dip2px(context, 8), ObvaDexWebView.dip2px(context, 8), ObvaDexWebView.dip2px(context, 8), ObvaDexWebView.dip2px(context, 8));
        rl_title.addView(imageViewBack);
        imageViewBack.setBackgroundResource(ResUtils.getDrawable("dn_webview_back_iv", context));
        // 退出按钮
        RelativeLayout.LayoutParams imageViewCloseParams = new RelativeLayout.LayoutParams(ObvaDexWebView.dip2px(context, 35), ObvaDexWebView.dip2px(context, 35));
        imageViewCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The close icon starts 60 dp from the left. This keeps it clear of the 15 dp-wide back
        // icon, which spans 15 to 30 dp.
        imageViewCloseParams.leftMargin = ObvaDexWebView.dip2px(context, 60);
        imageViewClose = new ImageView(context);
        imageViewClose.setLayoutParams(imageViewCloseParams);
        imageViewClose.setPadding(ObvaDexWebView.dip2px(context, 8), ObvaDexWebView.dip2px(context, 8), ObvaDexWebView.dip2px(context, 8), ObvaDexWebView.dip2px(context, 8));
        rl_title.addView(imageViewClose);
        imageViewClose.setBackgroundResource(ResUtils.getDrawable("dn_banner_close", context));


        // banner栏头部的 textview
        RelativeLayout.LayoutParams bannerTvParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, regardless of where the icons sit.
        bannerTvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvTextView = new TextView(context);
        tvTextView.setLayoutParams(bannerTvParams);
        tvTextView.setTextColor(Color.parseColor("#ffffff"));
        rl_title.addView(tvTextView);

        llLayout.addView(rl_title);


        // 进度指示器
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ObvaDexWebView.dip2px(context, 2));
        // The bar runs from 0 to 100 to match WebChromeClient's progress values. Its fill is a
        // blue ClipDrawable clipped from the left, so a value of 40 shows the left 40 percent in
        // blue.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100); // 进度条最大值
        progressBar.setIndeterminate(false); // 是否显示模糊如果true效果有些不一样
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(
                android.R.drawable.progress_indeterminate_horizontal));    // 是否为水平进度条
        ClipDrawable clip = new ClipDrawable(new ColorDrawable(Color.BLUE), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(clip);
        progressBar.setMinimumHeight(20);
        progressBar.setLayoutParams(progressParams);
        llLayout.addView(progressBar);

        // 内容区域
        ViewGroup.LayoutParams webParams = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView = new WebView(context);
        mWebView.setLayoutParams(webParams);
        mWebView.setVisibility(View.VISIBLE);
        llLayout.addView(mWebView);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through page history first. Only when no history is left does it
                // destroy the WebView and finish the Activity.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mWebView.destroy();
                    context.finish();
                }
            }
        });

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the Activity at once, skipping history and without destroying the
                // WebView here.
                context.finish();
            }
        });


    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void excute(String msg, Object objects) {
        try {
            LogUtil.logDebug("excute: 显示落地页");
            // objects must be an Object[] whose first element is the Activity. Any other shape
            // throws, the catch swallows it, and the screen is never built.
            context = (Activity) ((Object[]) objects)[0];
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // adView has to run before setContentView and initView, because both use the views it
            // creates.
            adView();
            context.setContentView(llLayout);
            initView();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void initView() {
        try {
            Intent intent = context.getIntent();
            if (intent != null) {
                webUrl = intent.getStringExtra("obvaDexUrl");
            }
            initWebSetting();
            // On Android 4.4 and earlier, the in-memory cache is cleared before loading; passing
            // false keeps the disk cache files.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                mWebView.clearCache(false);
            }
            // setMixedContentMode exists only from API 21, hence the guard. Compatibility mode
            // lets an https page load some http content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Page scripts reach Js3JavaInterface as the "android" object. Each of its methods
            // checks isAdPage before doing anything.
            mWebView.addJavascriptInterface(new Js3JavaInterface(), "android");

            LogUtil.logDebug(true, "WebView initView: url:" + webUrl);
            mWebView.loadUrl(webUrl);

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    latestUrl = url;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel(); // 拒绝无效证书
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load http and https itself. Any other
                    // scheme, such as a custom app link, is sent out as an Intent that carries
                    // only the URL as data. Returning true keeps the WebView from loading it, even
                    // when the start fails because no Activity accepts it.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        LogUtil.logDebug(true, "shouldOverrideUrlLoading: url:" + url);
                        return false;
                    }
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    return true;

                }
            });

            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // 调用下载服务去下载
                    LogUtil.logDebug(true, "onDownloadStart" + "onDownloadStart: ====>" + url);
                    // The file is named by the MD5 of the URL plus ".apk", whatever the mimetype,
                    // so the same URL always maps to the same file name. The download then runs in
                    // the service, and the WebView steps back one page when history allows.
                    FileBean fileBean = new FileBean(url, MD5Utils.MD5(url) + ".apk");
                    ZkDDServiceHelper.startZkService(context, fileBean);
                    try {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // At 100 the bar is hidden. Any lower value shows it again, so a new load
                    // after a finished one brings the bar back; at 30 the left 30 percent is
                    // filled.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE)
                            progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (tvTextView != null) {
                        // Titles shorter than 10 characters are shown whole. Longer ones keep the
                        // first 10 characters plus "...", so a 25-character title shows 10
                        // characters and an ellipsis, and a title of exactly 10 also gets the
                        // ellipsis. An empty title shows "obvadex".
                        if (!title.equals("")) {
                            if (title.length() < 10) {
                                tvTextView.setText(title);

                            } else {
                                tvTextView.setText(title.substring(0, 10) + "...");

                            }
                        } else {
                            tvTextView.setText("obvadex");
                        }
                    }
                }

                @Override
                public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
                    String[] acceptTypes = new String[]{};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        acceptTypes = fileChooserParams.getAcceptTypes();
                    }
                    String acceptTypeStr = "";
                    for (String acceptType : acceptTypes) {
                        if (acceptType == null || acceptType.length() == 0) {
                            continue;
                        }
                        acceptTypeStr += acceptType + ";";
                    }
                    int acceptTypeStrLen = acceptTypeStr.length();

                    final ValueCallback<Uri> finalFilePathCallback = new ValueCallback<Uri>() {
                        @Override
                        public void onReceiveValue(Uri uri) {
                            Uri[] uris = uri != null ? new Uri[]{uri} : null;
                            filePathCallback.onReceiveValue(uris);
                        }
                    };

                    return true;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void initWebSetting() {
        // Several setters are called more than once, and the last call wins. Built-in zoom
        // controls end up off, the layout algorithm ends as SINGLE_COLUMN, and DOM storage stays
        // on. LOAD_NO_CACHE sends every load to the network, and a text zoom of 100 keeps page
        // text at its own size.
        webSetting = mWebView.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setTextZoom(100);
        webSetting.setAppCacheEnabled(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSavePassword(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setBlockNetworkImage(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private boolean isAvilible(Activity context, String packageName) {
        // Collects the name of every installed package the PackageManager reports and checks
        // whether the given name is among them. A null list or an absent name gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * The bridge answers only pages from the ad's own landing host, not pages that it navigates to.
     */
    private boolean isAdPage() {
        // Only hosts are compared, so scheme, path and query don't matter. A later page on the
        // same host with another path or scheme passes, while a redirect to another host fails.
        String host = Uri.parse(webUrl).getHost();
        return host != null && host.equals(Uri.parse(latestUrl).getHost());
    }

    /**
     * WebView calls these methods on a background thread rather than the UI thread. Each one
     * returns quietly, with nothing or with false, when the current page is off the landing host.
     */
    public class Js3JavaInterface {

        /**
         * 打开其他第三方App
         */
        @JavascriptInterface
        public void AwallOpen(String packgage) {
            try {
                if (!isAdPage()) {
                    return;
                }
                Log.d(TAG, "AwallOpen: 打开app:" + packgage);
                // getLaunchIntentForPackage gives null when the package is missing or has no
                // launcher entry, in which case nothing opens.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packgage);
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public boolean CheckInstall(String packages) {
            // Returns false both for an off-host page and for any failure, so a script cannot tell
            // a refused call from an app that isn't installed.
            try {
                if (!isAdPage()) {
                    return false;
                }
                Log.d(TAG, "CheckInstall: :" + packages);
                boolean isInstalled = isAvilible(context, packages);
                Log.d(TAG, "CheckInstall: installed:" + isInstalled);
                return isInstalled;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Follows the same history rule as the back icon, but finishes without destroying the WebView.
     * It needs excute to have built mWebView and onDestroy not to have run, since mWebView is null
     * in either case.
     */
    public void onBack() {
        LogUtil.logDebug(true, "OnBack: webview");

        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            context.finish();
        }
    }

    /**
     * Destroys the WebView and drops the view and Activity references. After this the object does
     * nothing useful until excute rebuilds everything from a new Activity.
     */
    public void onDestroy() {
        try {
            LogUtil.logDebug(true, "onDestroy: webview");
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            webUrl = null;
            context = null;
            progressBar = null;
            llLayout = null;
            rl_title = null;
            imageViewBack = null;
            tvTextView = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
