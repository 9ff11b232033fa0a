/*
 * Renders a splash ad from a JSON description inside a SplashView inflated from a layout resource.
 * loadSplash reads the public adJson field, so that field has to be assigned before the call.
 * loadSplash wires the skip, sound, click and touch handlers, then parses adJson. With a videoUrl
 * it waits for VideoCache to report the file before it starts the countdown and playback; without
 * one it shows the image and starts the countdown at once. startCountDown attaches the view, which
 * fires the show report, and a Timer posts one message per second to handler, which counts down
 * and ends with onAdComplete and onAdClose.
 */
package com.solrolio.sdk.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SdkCore;
import com.solrolio.sdk.activity.AppDetailActivity;
import com.solrolio.sdk.activity.WebActivity;
import com.solrolio.sdk.ad.AppInstallUtil;
import com.solrolio.sdk.ad.ImageLoader;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.ad.ScreenUtil;
import com.solrolio.sdk.ad.TouchTracker;
import com.solrolio.sdk.ad.VideoCache;
import com.solrolio.sdk.ad.VideoPlayer;
import com.solrolio.sdk.report.StatsReporter;
import com.solrolio.sdk.model.AdClickListener;
import com.solrolio.sdk.model.AdInfo;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.model.AdStatistics;
import com.solrolio.sdk.callBack.SplashAdCallBack;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public final class SelfRenderSplashAd implements SplashAdLoader {

    /**
     * Inflated root of the splash; the image, video, skip and voice views below are looked up
     * inside it by resource name.
     */
    SplashView splashView;
    ImageView imageView;
    ImageView voiceView;
    TextureView videoView;
    TextView skipView;
    /**
     * Created in loadSplash after the listeners that release it are registered; those listeners
     * run only on later events.
     */
    VideoPlayer player;
    /**
     * Seconds shown on the skip label; set from countDownTime in startCountDown and decremented
     * once per handler message.
     */
    int countDown;

    public SplashAdCallBack callBack;
    Activity activity;
    ViewGroup container;
    Timer countDownTimer;
    AdInfo adInfo;
    /**
     * Collects touch data, screen size, file load times and the click tag for this impression; a
     * new instance is made on every load.
     */
    AdStatistics clickInfo;

    /**
     * Position id from AdParams, used in AdRecord entries and in the reportAd call.
     */
    public String posId;
    public JSONObject adJson;
    /**
     * Starts as adJson's clickUrl and is replaced by the first value resolveDeepLink passes back.
     */
    String clickUrl;
    int adType;
    /**
     * 1 means sound on and 0 means off; it starts from adJson, is toggled by voiceView and is
     * applied when playback starts.
     */
    int voiceSwitch;
    /**
     * From adJson's adID; used as the key into SdkCore.adRecords and passed as the adID extra to
     * the activities started here.
     */
    int adId;
    private String videoUrl;

    @Override
    public void loadSplash(Activity hostActivity, ViewGroup adContainer, AdParams adParams, SplashAdCallBack splashCallBack) {
        this.activity = hostActivity;
        this.posId = adParams.posId;
        this.callBack = splashCallBack;
        this.container = adContainer;
        this.clickInfo = new AdStatistics();


        splashView = new SplashView(this.activity);
        imageView = splashView.findViewById(ResourceUtils.getViewId(this.activity, "main_img_splash"));
        videoView = splashView.findViewById(ResourceUtils.getViewId(this.activity, "main_textureview_splash"));
        skipView = splashView.findViewById(ResourceUtils.getViewId(this.activity, "main_txt_skip"));
        voiceView = splashView.findViewById(ResourceUtils.getViewId(this.activity, "main_img_voice"));


        // Skip ends the ad at once with onAdSkipped then onAdClose, releases playback and cancels
        // the timer so no further ticks are scheduled.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onAdSkipped();
                    callBack.onAdClose();
                }
                player.release();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        });

        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1; the icon and the player's sound follow the new value, and
                // onPlaying reads it again when playback starts.
                if (voiceSwitch == 0) {
                    voiceSwitch = 1;
                    voiceView.setImageResource(ResourceUtils.getDrawableId(SelfRenderSplashAd.this.activity, "main_ico_voice"));
                    player.enableSound();
                } else {
                    voiceSwitch = 0;
                    voiceView.setImageResource(ResourceUtils.getDrawableId(SelfRenderSplashAd.this.activity, "main_ico_no_voice"));
                    player.disableSound();
                }
            }
        });

        // A click stops the countdown and playback and resolves the click URL before acting on the
        // ad type. It closes one second later, so a clicked ad never gets onAdComplete from the
        // tick handler.
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onAdClick();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                player.release();
                SdkCore.resolveDeepLink(clickUrl, adType, new AdClickListener() {
                    @Override
                    public void handleAction(Object... args) {
                        // When resolveDeepLink supplies values, the first replaces clickUrl and
                        // the second is stored as the click tag.
                        if (args.length > 0) {
                            clickUrl = args[0] + "";
                            clickInfo.clickTag = args[1] + "";
                        }
                        try {
                            // type 0 opens clickUrl in WebActivity, type 1 opens or downloads the
                            // app named by package, type 2 checks the deep link and falls back to
                            // webUrl, and any other value does nothing; a JSON error is logged and
                            // ends the action.
                            int clickType = adJson.getInt("type");
                            // Read before the switch; only type 2 uses it, so it may be missing.
                            String webUrl = adJson.optString("webUrl");
                            switch (clickType) {
                                case 0:
                                    openWebPage(clickUrl);
                                    break;
                                case 1:
                                    //处理点击
                                    String pkg = adJson.getString("package");
                                    // An installed app is opened directly; otherwise an AdRecord
                                    // is stored under the same adId that AppDetailActivity
                                    // receives, along with clickUrl as apkUrl.
                                    if (AppInstallUtil.isAppInstalled(activity, pkg)) {
                                        //打开已安装应用
                                        AppInstallUtil.openApp(activity, pkg);
                                    } else {
                                        // 跳转到应用下载详情页
                                        Intent intent = new Intent(activity, AppDetailActivity.class);
                                        com.solrolio.sdk.model.AdRecord record = new com.solrolio.sdk.model.AdRecord(adJson, posId, 1, 1);
                                        SdkCore.adRecords.put(adId, record);
                                        intent.putExtra("adID", adId);
                                        intent.putExtra("apkUrl", clickUrl);
                                        intent.putExtra("comingType", 0);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    }
                                    break;
                                // If isDownloaded is true for clickUrl, the open is reported to
                                // the click report URL and to MainSDK; otherwise webUrl opens in
                                // WebActivity.
                                case 2:
                                    //处理唤起
                                    if (AppInstallUtil.isDownloaded(activity, clickUrl)) {
                                        StatsReporter.reportDeepLinkOpened(adInfo.clickReportUrl);
                                        MainSDK.getInstance().reportAd(posId, 1, adId, 7);
                                    } else {
                                        openWebPage(webUrl);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.logError(e);
                        }
                    }
                });
                // Posted on a Handler for the current thread, so onAdClose follows one second
                // after the click whichever branch ran.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null)
                            callBack.onAdClose();
                    }
                }, 1000);
            }

        });

        // Only feeds TouchTracker and returns false, so the event is not consumed and the click
        // listener above still fires.
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TouchTracker.handleTouch(event, clickInfo, adInfo);
                return false;
            }
        });

        // Created before parsing, so it exists when the catch below starts the countdown and the
        // tick handler later releases it.
        player = new VideoPlayer(this.activity);
        try {
            // clickUrl, adID, voiceSwitch, videoUrl and imgUrl are all required: getString and
            // getInt throw on a missing key, which jumps to the catch below.
            adInfo = new AdInfo(adJson);
            clickUrl = adJson.getString("clickUrl");
            adId = adJson.getInt("adID");
            voiceSwitch = adJson.getInt("voiceSwitch");
            videoUrl = adJson.getString("videoUrl");
            String imgUrl = adJson.getString("imgUrl");
            // Loads the image in the background and sets it as the image view's background only
            // when a bitmap arrives; a null bitmap leaves the view unchanged.
            new ImageLoader().load(this.activity, imgUrl, new ImageLoader.Callback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    Logger.log("zhazha", "bitmap = " + bitmap);
                    if (bitmap != null) {
                        imageView.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });

            clickInfo.screenWidth = ScreenUtil.getScreenWidth(activity);
            clickInfo.screenHeight = ScreenUtil.getScreenHeight(activity);
            // An empty videoUrl takes the image-only branch, which starts the countdown at once.
            if (!TextUtils.isEmpty(videoUrl)) {
                String path = VideoCache.getCachePath(this.activity, videoUrl);
                File file = new File(path);
                // A cached file hides the placeholder image; otherwise the image is shown until
                // the video callback runs.
                if (file.exists()) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
                Logger.log("zhazha", "playerVideoUtil textureViewSplash");
                // One VideoCache per videoUrl comes from SdkCore, and its callback is registered
                // before load is called.
                VideoCache record = SdkCore.getOrCreateVideoCache(videoUrl);
                record.setCallback(new VideoCache.Callback() {
                    @Override
                    public void onVideoReady(final String path) {
                        // The countdown starts when the video is ready and its file exists.
                        File file = new File(path);
                        if (file.exists()) {
                            startCountDown();
                            clickInfo.loadFileStartTime = System.currentTimeMillis();
                            Logger.log("zhazha", "path" + "文件存在 = " + path);
                            clickInfo.loadFileEndTime = System.currentTimeMillis();
                            // The TextureView is shown and bound to the player, and playback of
                            // the local path starts only in onReady.
                            videoView.setVisibility(View.VISIBLE);
                            player.bindSurface(videoView, new VideoPlayer.PlayerListener() {
                                @Override
                                public void onReady() {
                                    player.adInfo = adInfo;
                                    player.playUrl(path);
                                }

                                @Override
                                public void onPlaying() {
                                    // Applying voiceSwitch here means a toggle made before
                                    // playback still takes effect.
                                    if (voiceSwitch == 1) {
                                        player.enableSound();
                                    } else {
                                        player.disableSound();
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    // The end of the video only reports to completeReportUrl; the
                                    // ad itself ends through the countdown.
                                    StatsReporter.report(adInfo.completeReportUrl);
                                }
                            });
                        } else {
                            // A missing file reports onAdFail without starting the countdown, so
                            // the view is never added to the container.
                            if (callBack != null) {
                                callBack.onAdFail(ResourceUtils.getString(activity, "main_load_data_fail"));
                            }
                        }
                    }
                });
                record.load(this.activity, adId);

            } else {
                imageView.setVisibility(View.VISIBLE);
                startCountDown();
            }
        } catch (Exception e) {
            // On a parsing error the callback gets onAdFail, and startCountDown still runs; that
            // then sends onAdCached, adds the view, and later sends onAdComplete and onAdClose.
            Logger.logError(e);
            if (callBack != null) {
                callBack.onAdFail(ResourceUtils.getString(activity, "main_load_fail"));
            }
            startCountDown();
        }
    }

    /**
     * Stores an AdRecord for this ad under adId, then starts WebActivity in a new task with the
     * adID and url extras; type 0 passes clickUrl and the type 2 fallback passes webUrl.
     */
    void openWebPage(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        com.solrolio.sdk.model.AdRecord record = new com.solrolio.sdk.model.AdRecord(adJson, posId, 1, 1);
        SdkCore.adRecords.put(adId, record);
        intent.putExtra("adID", adId);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    /**
     * Sends onAdCached and adds splashView to the container; SplashView reports the show once it
     * is attached to a window. A countDownTime of 0 becomes 5. If the key is missing, countDown
     * keeps its previous value, which is 0 on a first load, so the first tick ends the ad.
     */
    void startCountDown() {
        callBack.onAdCached();
        container.addView(splashView);
        try {
            countDown = adJson.getInt("countDownTime");
            if (countDown == 0) {
                countDown = 5;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

        // The cast means skipView must sit directly in a LinearLayout; its width is fixed at 70dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) skipView.getLayoutParams();
        layoutParams.width = AppInstallUtil.dpToPx(activity, 70.0F);
        skipView.setLayoutParams(layoutParams);

        skipView.setText(ResourceUtils.getString(activity, "main_skip") + " " + countDown);
        skipView.setVisibility(View.VISIBLE);
        // Cancelling any earlier timer leaves only one ticking if this runs twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // First tick after one second, then one each second; the TimerTask runs on the Timer
        // thread and only posts message 1, so the view updates happen on the handler's thread.
        countDownTimer.schedule(task, 1000, 1000);
    }

    // receives one tick per second from the countdown timer
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            // With countDownTime 5, the label shows 4, 3, 2, 1 and 0 over five ticks. The sixth
            // tick finds 0, stops the timer, releases the player and sends onAdComplete then
            // onAdClose.
            if (countDown > 0) {
                countDown--;
                skipView.setText(ResourceUtils.getString(activity, "main_skip") + " " + countDown);
                try {
                    int skipTime = adJson.getInt("countDownTime");
                    // Makes the label visible once at least three seconds have passed, e.g. with
                    // countDownTime 5 when countDown drops to 2.
                    if (skipTime - countDown >= 3) {
                        skipView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }

            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                player.release();
                if (callBack != null) {
                    callBack.onAdComplete();
                    callBack.onAdClose();
                }
            }
            // Returning false lets the Handler's own handleMessage run too, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Root view that inflates the splash layout into itself, using the outer activity rather than
     * the context argument.
     */
    final class SplashView extends LinearLayout {

        public SplashView(Context context) {
            super(context);
            LayoutInflater.from(activity)
                    .inflate(ResourceUtils.getLayoutId(activity, "main_layout_splash"), this);
        }

        @Override
        protected void onAttachedToWindow() {
            //上报曝光
            super.onAttachedToWindow();
            // Runs on every attach to a window, so adding the view again reports the show and
            // onAdShow again.
            StatsReporter.report(adInfo.showReportUrl);
            callBack.onAdShow();
        }
    }

}
