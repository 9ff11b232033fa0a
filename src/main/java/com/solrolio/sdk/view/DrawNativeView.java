package com.solrolio.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.TextureView;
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

    final void openWebPage(String url) {
        Intent nintent = new Intent(activity, WebActivity.class);
        AdRecord adRecord = new AdRecord(adData, posId, 4, 1);
        SolroLioSdk.adTasksA.put(adId, adRecord);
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
