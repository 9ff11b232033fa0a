/*
 * Shows one draw-native ad: a cover image, a name, a summary, a video area, a click bar and a
 * detail card. The constructor inflates the layout and finds its views. bind must run next: it
 * fills the views from the ad JSON, attaches the click and play listeners, creates the VideoPlayer
 * and starts a timed slide sequence on the main-thread handler. The video file is fetched through
 * an ApkDownloader keyed by videoUrl, and VideoFileCallback plays it once it is on disk. Playback
 * pauses when the window or activity hides and resumes when shown, unless the user paused it with
 * the play toggle.
 */
package com.solrolio.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SolroLioSdk;
import com.solrolio.sdk.activity.AppDetailActivity;
import com.solrolio.sdk.activity.WebActivity;
import com.solrolio.sdk.ad.ApkDownloader;
import com.solrolio.sdk.ad.ApkInstaller;
import com.solrolio.sdk.ad.AppInstallUtil;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.ad.VideoPlayer;
import com.solrolio.sdk.callBack.DrawNativeCallBack;
import com.solrolio.sdk.model.AdRecord;
import com.solrolio.sdk.model.LifecycleListener;

import java.io.File;
import org.json.JSONObject;

public class DrawNativeView extends LinearLayout {

    /**
     * Holds the JSON clickUrl. Click action 0 opens it as a web page, and action 1 treats it as
     * the APK URL.
     */
    public String apkUrl;
    /**
     * Holds webUrl, which action 2 opens when the package is not installed.
     */
    public String landingUrl;
    /**
     * Fetches the video file, not an APK. It stays unset when the ad has no videoUrl.
     */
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

    /**
     * A new player is created on each bind.
     */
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
        // Views are looked up by resource name, so the layout must define each name used below.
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
     * Shows the ad: its cover, name and summary, the click actions (ClickHandler), the play toggle
     * (PlayToggle), the video loop (VideoFileCallback) that pauses and resumes with the activity
     * (PlaybackLifecycle), and the slide of the click bar and the detail card (ClickBarSlide,
     * DetailCardSlide). JSON keys: adID, type (the click action), clickUrl, webUrl,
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
        // Action 1 labels the button as a download; every other action labels it as open.
        downloadButton.setText(ResourceUtils.getString(activity, clickAction == 1 ? "main_downLoad_now" : "main_open_now"));
        // One ClickHandler serves the click bar, the button and the detail card, so all three act
        // the same.
        ClickHandler clickHandler = new ClickHandler(this);
        clickLayout.setOnClickListener(clickHandler);
        downloadButton.setOnClickListener(clickHandler);
        detailLayout.setOnClickListener(clickHandler);
        videoView.setOnClickListener(new PlayToggle(this));
        videoPlayer = new VideoPlayer(activity);
        LifecycleListener.watch(activity, new PlaybackLifecycle(this));
        // Starts the slide sequence. The click bar moves 3 s after bind and the detail card 5 s
        // after that, 8 s in all.
        handler.postDelayed(new ClickBarSlide(this), 3000);
        // Without a videoUrl, only the cover image shows and no player surface is bound.
        if (!TextUtils.isEmpty(mediaUrl)) {
            apkDownloader = SolroLioSdk.getOrCreateRecord(mediaUrl);
            apkDownloader.setCallback(new VideoFileCallback(this));
            playVideo();
        }
    }

    final void openWebPage(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The record is stored under adId, the same id passed as the adID extra, before the
        // activity starts.
        AdRecord adRecord = new AdRecord(adData, posId, 4, 1);
        SolroLioSdk.detailAdRecords.put(adId, adRecord);
        intent.putExtra("adID", adId);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    final void startVideoIfReady() {
        // A visible play icon means the user paused, so lifecycle and visibility resumes leave
        // playback alone.
        if (playIcon.getVisibility() == View.VISIBLE)
            return;
        // The start event fires only when play reports success.
        if (videoPlayer.play() && callBack != null) {
            callBack.onAdVideoStartPlay();
        }
    }

    public final void playVideo() {
        playIcon.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        // A player that is already prepared skips binding and asks the downloader again. The
        // downloader's callback then calls playUrl.
        if (videoPlayer.prepared) {
            apkDownloader.download(activity, adId);
            return;
        }
        // On the first run the surface is bound with sound on. onReady triggers the download, so
        // playback waits for both the surface and the file.
        videoPlayer.soundEnabled = true;
        videoPlayer.bindSurface(videoView, new VideoPlayer.PlayerListener() {
            @Override
            public void onPlaying() {
            }

            @Override
            public void onCompleted() {
                // Each completion reports onAdVideoComplete and calls playVideo again, so the
                // video loops until it is paused.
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
        // The paused event is sent on every call, whether or not the video was playing.
        videoPlayer.pause();
        if (callBack != null)
            callBack.onAdVideoPaused();
    }

    ImageView playIcon;
    ProgressBar loadingIcon;


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both INVISIBLE and GONE pause. VISIBLE resumes, subject to the play-icon check in
        // startVideoIfReady.
        if (visibility == View.VISIBLE) {
            Logger.logInfo("zhazha", "可见");
            startVideoIfReady();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            Logger.logInfo("zhazha", "不可见");
            pauseVideo();
        }
    }

    private <T extends View> T findViewByName(String name) {
        // The unchecked cast takes the type of the field being assigned. A layout view of another
        // type throws ClassCastException at the assignment.
        return (T) findViewById(ResourceUtils.getId(activity, name));
    }


    /**
     * Runs on the main looper, so the timed posts touch views on the UI thread. Message 1 hides
     * the click bar.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                clickLayout.setVisibility(GONE);
            }
        }
    };

    private static final class ClickHandler implements View.OnClickListener {
        private final DrawNativeView adView;

        ClickHandler(DrawNativeView nativeView) {
            adView = nativeView;
        }

        @Override
        public final void onClick(View view) {
            // The video pauses before any action that may leave the view.
            adView.pauseVideo();
            // An action outside 0 to 2 does nothing here but still reaches onAdClick below.
            switch (adView.clickAction) {
                case 0:
                    adView.openWebPage(adView.apkUrl);
                    break;
                // Every branch of case 1 ends in break, so control never falls into case 2.
                case 1:
                    // The expected APK location is derived from apkUrl. If a file is already there
                    // it is installed rather than downloaded again.
                    String dest = ApkDownloader.getDownloadPath(adView.activity, adView.apkUrl);
                    if (!AppInstallUtil.isInstalled(adView.activity, adView.packageName)) {
                        if (new File(dest).exists()) {
                            ApkInstaller.install(adView.activity, dest);
                            break;
                        } else {
                            // When the app is neither installed nor downloaded, the detail screen
                            // gets the ad id, the APK URL and comingType 2. The AdRecord is stored
                            // under that id first.
                            Intent intent = new Intent(adView.activity, AppDetailActivity.class);
                            AdRecord record = new AdRecord(adView.adData, adView.posId, 4, 1);
                            SolroLioSdk.detailAdRecords.put(adView.adId, record);
                            intent.putExtra("adID", adView.adId);
                            intent.putExtra("apkUrl", adView.apkUrl);
                            intent.putExtra("comingType", 2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            adView.activity.startActivity(intent);
                            break;
                        }
                    } else {
                        AppInstallUtil.openApp(adView.activity, adView.packageName);
                        break;
                    }
                case 2:
                    if (!AppInstallUtil.isInstalled(adView.activity, adView.packageName)) {
                        adView.openWebPage(adView.landingUrl);
                        break;
                    } else {
                        AppInstallUtil.openApp(adView.activity, adView.packageName);
                        // Only this path, opening an installed app for action 2, reports a stat
                        // here, with codes 4 and 7.
                        MainSDK.getInstance().reportAdStat(adView.posId, 4, adView.adId, 7);
                        break;
                    }
            }
            // onAdClick fires after every click, whichever action ran.
            if (adView.callBack != null) {
                adView.callBack.onAdClick();
            }
        }
    }

    private static final class PlayToggle implements View.OnClickListener {
        private final DrawNativeView adView;

        PlayToggle(DrawNativeView nativeView) {
            adView = nativeView;
        }

        @Override
        public final void onClick(View view) {
            // The icon's visibility is the play state: GONE means playing, so a tap shows the icon
            // and pauses.
            if (adView.playIcon.getVisibility() == View.GONE) {
                adView.playIcon.setVisibility(View.VISIBLE);
                adView.pauseVideo();
                return;
            }
            // The icon is hidden before startVideoIfReady is called, because its guard would
            // otherwise return early.
            adView.playIcon.setVisibility(View.GONE);
            adView.startVideoIfReady();
        }
    }

    private static final class VideoFileCallback implements ApkDownloader.Callback {
        private final DrawNativeView adView;

        VideoFileCallback(DrawNativeView drawNativeView) {
            adView = drawNativeView;
        }

        @Override
        public final void onDownloadFinished(String dest) {
            // On success the video replaces the cover and the spinner. A missing file reports
            // onAdFail instead.
            if (new File(dest).exists()) {
                adView.playIcon.setVisibility(View.GONE);
                adView.coverImage.setVisibility(View.GONE);
                adView.loadingIcon.setVisibility(View.GONE);
                adView.videoPlayer.playUrl(dest);
                if (adView.callBack != null) {
                    adView.callBack.onAdVideoStartPlay();
                    return;
                }
                return;
            }
            if (adView.callBack != null) {
                adView.callBack.onAdFail(ResourceUtils.getString(adView.activity, "main_load_data_fail"));
            }
        }
    }

    private static final class ClickBarSlide implements Runnable {
        private final DrawNativeView adView;

        ClickBarSlide(DrawNativeView nativeView) {
            adView = nativeView;
        }

        @Override
        public final void run() {
            // Moves the click bar up by 60 dp over 500 ms. fillAfter holds it there until the end
            // listener replaces the drawn offset with layout.
            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, (float) (-AppInstallUtil.dpToPx(adView.activity, 60.0f)));
            animation.setFillAfter(true);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation drops the drawn offset, so the 28 dp bottom margin
                    // set next decides where the bar stays.
                    adView.clickLayout.clearAnimation();
                    RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) adView.clickLayout.getLayoutParams();
                    ly.bottomMargin = AppInstallUtil.dpToPx(adView.activity, 28.0f);
                    adView.clickLayout.setLayoutParams(ly);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            adView.clickLayout.startAnimation(animation);
            // The detail card follows 5 s after the bar starts moving.
            adView.handler.postDelayed(new DetailCardSlide(adView), 5000);
        }
    }

    private static final class DetailCardSlide implements Runnable {
        private final DrawNativeView adView;

        DetailCardSlide(DrawNativeView drawNativeView) {
            adView = drawNativeView;
        }

        @Override
        public final void run() {
            // Hides the click bar through the handler before the detail card animates.
            adView.handler.sendEmptyMessage(1);
            // Moves the detail card right by 320 dp over 1000 ms. When it ends, the offset is
            // cleared and a 10 dp left margin takes over.
            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, (float) AppInstallUtil.dpToPx(adView.activity, 320.0f), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
            animation.setFillAfter(true);
            animation.setDuration(1000);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    adView.detailLayout.clearAnimation();
                    RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) adView.detailLayout.getLayoutParams();
                    ly.leftMargin = AppInstallUtil.dpToPx(adView.activity, 10.0f);
                    adView.detailLayout.setLayoutParams(ly);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            adView.detailLayout.startAnimation(animation);
        }
    }

    /**
     * Registered with LifecycleListener.watch in bind. An activity pause pauses the video, and a
     * resume retries it under the play-icon rule.
     */
    private static final class PlaybackLifecycle implements LifecycleListener {
        private final DrawNativeView adView;

        PlaybackLifecycle(DrawNativeView nativeView) {
            adView = nativeView;
        }

        @Override
        public final void onResume() {
            adView.startVideoIfReady();
        }

        @Override
        public final void onPause() {
            adView.pauseVideo();
        }
    }
}
