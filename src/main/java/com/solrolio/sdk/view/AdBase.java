package com.solrolio.sdk.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solrolio.sdk.MainSDK;
import com.solrolio.sdk.SdkInitializer;
import com.solrolio.sdk.ad.AdCallbacks;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.model.AdParams;
import com.solrolio.sdk.model.AdReport;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state for ad loading: the fetched ad list, the current index into it, and the fields of
 * the ad being loaded. Reporting uses these fields.
 */
public class AdBase {


    /**
     * Built without an explicit Looper, so it binds to the thread that constructs this object.
     * That thread must have a Looper, and startLoad runs on it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final JSONObject ad = (JSONObject) msg.obj;
            //获取对应广系的参数
            ParamsCallback pcb = new ParamsCallback() {
                @Override
                public void onParamsReady(AdParams params) {
                    //获取到广告参数后进行广告加载
                    startLoad(ad, params);
                }
            };
            // If platform, thirdParams or adID is missing, or the ad's platform cannot load it, the
            // ad is skipped like a failed one.
            try {
                platform = ad.getString("platform");
                JSONObject params = ad.getJSONObject("thirdParams");
                thirdParams = params;
                AdParams adParams = new AdParams();
                if (params.has("appID")) {
                    adParams.appId = params.getString("appID");
                }
                if (params.has("appKey")) {
                    adParams.appKey = params.getString("appKey");
                }
                // A posID in thirdParams takes precedence over the position id this object was
                // created with.
                if (params.has("posID")) {
                    adParams.posId = params.getString("posID");
                } else {
                    adParams.posId = posId;
                }
                if (params.has("unitID")) {
                    adParams.unitId = params.getString("unitID");
                }
                adId = ad.getInt("adID");
                pcb.onParamsReady(adParams);
            } catch (Exception e) {
                Logger.logException(e);
                skipAd(String.valueOf(e));
            }
            return false;
        }
    });
    String posId;
    Activity activity;
    private JSONArray ads;
    private int index = 0;
    int adType;
    String platform; //平台标识
    JSONObject thirdParams; //平台的参数
    int adId; //广告id
    long loadStartTime = 0; //记录广告开始加载的时间戳
    String adName = "";


    public void loadAd() {
        Log.e(SdkInitializer.logTag, adName + " 连接sdk获取数据");
    }

    private void sendAdMessage(int index, JSONArray ads) {
        Message msg = handler.obtainMessage();
        // opt gives null past the end, for example with an empty list. The handler then throws
        // inside its try, logs, and the list counts as exhausted.
        msg.obj = ads.opt(index);
        msg.sendToTarget();
    }

    protected final void onDataLoaded(Object... objects) {
        // Each new list starts from its first ad.
        index = 0;
        ads = (JSONArray) objects[0];
        sendAdMessage(index, ads);
    }

    protected void startLoad(JSONObject ad, AdParams adParams) {
        Log.e(SdkInitializer.logTag, adName + " platform = " + platform + " , 开始加载广告");
        loadStartTime = new Date().getTime();
    }

    protected final void reportEvent(int action) {
        MainSDK.getInstance().reportAdAction(posId, adType, adId, action);
    }

    protected final void tryNextAd(final FallbackCallback cb) {
        // With 3 ads, indices 0, 1 and 2 are tried. At index 2 the check 2 < 2 fails and the list
        // is exhausted.
        if (index < ads.length() - 1) {
            ++index;
            sendAdMessage(index, ads);
        } else {
            cb.onExhausted();
        }
    }

    /**
     * 上报加载时长
     * @param resultType 0：加载失败  1：加载成功
     */
    protected final void reportLoadDuration(int resultType) {
        long loadEnd = new Date().getTime();
        // Example: a start of 1000 and an end of 1850 give a duration of 850 ms.
        long duration = loadEnd - loadStartTime;
        Log.e(SdkInitializer.logTag, adName + " platform = " + platform + ",加载时长 = " + duration + "ms");
        AdReport ar = new AdReport();
        ar.adId = adId;
        ar.posId = posId;
        ar.thirdParams = thirdParams;
        ar.startTime = loadStartTime;
        ar.endTime = loadEnd;
        ar.result = resultType;
        AdCallbacks.getInstance().reportAd(ar);
    }

    /**
     * Moves on from an ad that cannot be loaded; at the end of the list onAdsExhausted follows.
     */
    protected final void skipAd(final String reason) {
        tryNextAd(new FallbackCallback() {
            @Override
            public void onExhausted() {
                onAdsExhausted(reason);
            }
        });
    }

    /**
     * No ad of the list could be loaded: the subclass tells its caller.
     */
    protected void onAdsExhausted(String reason) {
    }

    interface ParamsCallback {
        void onParamsReady(AdParams adParams);
    }

    interface FallbackCallback {
        void onExhausted();
    }


}
