/*
 * Prepares a full-screen video ad described by the public json field and launches
 * FullVideoActivity for it. load() reads the ad id and video URL. If the video file is absent and
 * playOnline is set, it reports the ad ready at once. Otherwise it has the shared AdRecord for
 * that URL download the video and reports ready or failure when the download completes. show()
 * must follow load(): it registers an AdTask under adId in SolroLioSdk.adTasksB and passes adId
 * and readyTime in the intent.
 */
package com.solrolio.sdk.fullvideo;

import android.app.Activity;
import android.content.Intent;

import com.solrolio.sdk.SolroLioSdk;
import com.solrolio.sdk.activity.FullVideoActivity;
import com.solrolio.sdk.ad.AdRecord;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.ad.ResourceUtils;
import com.solrolio.sdk.bean.AdInfo;
import com.solrolio.sdk.bean.AdParams;
import com.solrolio.sdk.bean.AdTask;
import com.solrolio.sdk.callBack.FullVideoAdCallBack;
import com.solrolio.sdk.report.StatsReporter;

import java.io.File;

import org.json.JSONObject;

public final class FullVideoCacheLoader implements FullVideoAdLoader {

    public JSONObject json;
    Activity activity;
    private String codeId;
    public FullVideoAdCallBack callBack;

    /**
     * Wall-clock milliseconds at which the video was reported ready; show() passes it to
     * FullVideoActivity, and it stays 0 if no ready report happened.
     */
    long readyTime;
    private int type;
    boolean cached = false;
    private int adId;
    /**
     * When true and the video is not in the cache, load() reports the ad ready without
     * downloading; it defaults to false.
     */
    boolean playOnline = false;

    @Override
    public final void load(final Activity activity, int type, AdParams adParams, FullVideoAdCallBack fullVideoAdCallBack) {
        this.activity = activity;
        codeId = adParams.codeId;
        this.type = type;
        callBack = fullVideoAdCallBack;
        try {
            adId = json.getInt("adID");
            String videoUrl = json.getString("videoUrl");
            final AdInfo adInfo = new AdInfo(json);
            // Local cache path derived from the video URL; whether this file exists decides which
            // branch runs.
            String url = AdRecord.getCachePath(activity, videoUrl);
            // Not cached yet but online playback is allowed: report ready right away
            if (!new File(url).exists() && playOnline) {
                Logger.log("zhazha", "视频文件不存在,而且选择了在线播放");
                cached = false;
                if (callBack != null) {
                    callBack.onVideoCache();
                }
                readyTime = System.currentTimeMillis();

                StatsReporter.reportVideoCached(adInfo.cachedReport);
            } else {
                // This branch runs whenever the file exists or playOnline is false, and it reports
                // readiness only from the record's onComplete.
                AdRecord adRecord = SolroLioSdk.getOrCreateRecord(videoUrl);
                adRecord.setCallback(new AdRecord.Callback() {
                    @Override
                    public void onComplete(String url) {
                        cached = false;
                        // The completed path is checked again, so a download that ends without a
                        // file on disk becomes onAdFail.
                        if (!new File(url).exists()) {
                            if (callBack != null) {
                                callBack.onAdFail(ResourceUtils.getString(FullVideoCacheLoader.this.activity, "main_load_data_fail"));
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onVideoCache();
                            }
                            readyTime = System.currentTimeMillis();

                            StatsReporter.reportVideoCached(adInfo.cachedReport);
                        }
                    }
                });
                adRecord.download(activity, adId);
            }
        } catch (Exception e) {
            Logger.logException(e);
            cached = false;
            if (callBack != null) {
                callBack.onAdFail(ResourceUtils.getString(activity, "main_load_data_fail"));
            }
        }
    }

    @Override
    public final void show() {
        Intent intent = new Intent(this.activity, FullVideoActivity.class);
        // The task carries the json, codeId, the value 2 and the type given to load(), plus the
        // callback.
        AdTask adTask = new AdTask(json, codeId, 2, type);
        adTask.callBack = callBack;
        // The task is stored under adId because the launched activity receives only adID and
        // readyTime as extras.
        SolroLioSdk.adTasksB.put(adId, adTask);
        intent.putExtra("adID", adId);
        intent.putExtra("readyTime", readyTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
