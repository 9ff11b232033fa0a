package com.solrolio.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolio.sdk.SolroLioSdk;
import com.solrolio.sdk.activity.WebActivity;
import com.solrolio.sdk.ad.ApkDownloader;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.ad.VideoPlayer;
import com.solrolio.sdk.callBack.DrawNativeCallBack;
import com.solrolio.sdk.model.AdRecord;
import com.solrolio.sdk.model.LifecycleListener;

import org.json.JSONObject;

public class DrawNativeView extends LinearLayout {

    public String apkUrl;
    public String landingUrl;
    public ApkDownloader apkDownloader;

    public Activity activity;
    public JSONObject adData;
    public String posId;

    public int adId;

    // 0 = open web page, 1 = download/launch app, 2 = open installed app or web page
    public int clickAction;

    public ImageView coverImage;
    public TextView nameText;
    public TextView summaryText;
    public TextureView videoView;
    public LinearLayout clickLayout;

    public VideoPlayer videoPlayer;

    public String mediaUrl;

    public RelativeLayout detailLayout;
    public TextView detailTitle;
    public TextView detailSummary;

    public String packageName;
    public DrawNativeCallBack callBack;

    Button downloadButton;

    public DrawNativeView(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "main_layout_draw_native"), this);
        coverImage = findViewByName("main_img_native");
        nameText = findViewByName("main_txt_native_name");
        summaryText = findViewByName("main_txt_native_summary");
        downloadButton = findViewByName("main_btn_native_download");

        videoView = findViewByName("main_textureview_video");
        playIcon = findViewByName("main_img_ico_play");
        loadingIcon = findViewByName("main_img_ico_wait");

        clickLayout = findViewByName("main_layout_click");

        detailLayout = findViewByName("main_layout_detail");
        detailTitle = findViewByName("main_txt_name");
        detailSummary = findViewByName("main_txt_summary");
    }

    /**
     * Shows the ad: its cover, name and summary, the click actions ($2), the play toggle ($3), the
     * video loop ($5) that pauses and resumes with the activity ($8), and the slide of the click bar
     * and the detail card ($6, $7). JSON keys: adID, type (the click action), clickUrl, webUrl,
     * package, videoUrl, name, summary.
     */
    public final void bind(String codeId, JSONObject json, DrawNativeCallBack drawNativeCallBack, Bitmap bitmap) {
        posId = codeId;
        adData = json;
        callBack = drawNativeCallBack;
        adId = json.optInt("adID");
        clickAction = json.optInt("type");
        apkUrl = json.optString("clickUrl");
        landingUrl = json.optString("webUrl");
        packageName = json.optString("package");
        mediaUrl = json.optString("videoUrl");
        coverImage.setImageBitmap(bitmap);
        nameText.setText(json.optString("name"));
        summaryText.setText(json.optString("summary"));
        detailTitle.setText(json.optString("name"));
        detailSummary.setText(json.optString("summary"));
        downloadButton.setText(ResourceUtils.getString(activity, clickAction == 1 ? "main_downLoad_now" : "main_open_now"));
        DrawNativeView$2 clickHandler = new DrawNativeView$2(this);
        clickLayout.setOnClickListener(clickHandler);
        downloadButton.setOnClickListener(clickHandler);
        detailLayout.setOnClickListener(clickHandler);
        videoView.setOnClickListener(new DrawNativeView$3(this));
        videoPlayer = new VideoPlayer(activity);
        LifecycleListener.watch(activity, new DrawNativeView$8(this));
        handler.postDelayed(new DrawNativeView$6(this), 3000);
        if (!TextUtils.isEmpty(mediaUrl)) {
            apkDownloader = SolroLioSdk.getOrCreateRecord(mediaUrl);
            apkDownloader.setCallback(new DrawNativeView$5(this));
            playVideo();
        }
    }

    final void openWebPage(String url) {
        Intent nintent = new Intent(activity, WebActivity.class);
        AdRecord adRecord = new AdRecord(adData, posId, 4, 1);
        SolroLioSdk.detailAdRecords.put(adId, adRecord);
        nintent.putExtra("adID", adId);
        nintent.putExtra("url", url);
        nintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(nintent);
    }


    final void startVideoIfReady() {
        if (playIcon.getVisibility() == View.VISIBLE)
            return;
        if (videoPlayer.play() && callBack != null) {
            callBack.onAdVideoStartPlay();
        }
    }

    public final void playVideo() {
        playIcon.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        if (videoPlayer.prepared) {
            apkDownloader.download(activity, adId);
            return;
        }
        videoPlayer.soundEnabled = true;
        videoPlayer.bindSurface(videoView, new VideoPlayer.PlayerListener() {
            @Override
            public void onPlaying() {
            }

            @Override
            public void onCompleted() {
                if (callBack != null)
                    callBack.onAdVideoComplete();
                playVideo();
            }

            @Override
            public void onReady() {
                apkDownloader.download(activity, adId);
            }
        });
    }

    public final void pauseVideo() {
        videoPlayer.pause();
        if (callBack != null)
            callBack.onAdVideoPaused();
    }

    ImageView playIcon;
    ProgressBar loadingIcon;


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            Logger.logInfo("zhazha", "可见");
            startVideoIfReady();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            Logger.logInfo("zhazha", "不可见");
            pauseVideo();
        }
    }

    private <T extends View> T findViewByName(String name) {
        return (T) findViewById(ResourceUtils.getId(activity, name));
    }


    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                clickLayout.setVisibility(GONE);
            }
        }
    };
}
