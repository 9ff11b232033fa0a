/*
 * Handles the recurring "listener" alarm. When SolroLioSdk.adCount is exactly 1, it posts the
 * screen density, width and height, signed, to SolroLioSdk.sensorUrl. In every case it schedules
 * the next alarm, so the cycle keeps running.
 */
package com.solrolio.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrolio.sdk.SolroLioSdk;
import com.solrolio.sdk.ad.AdCallbacks;
import com.solrolio.sdk.ad.AppInstallUtil;
import com.solrolio.sdk.ad.Logger;
import com.solrolio.sdk.net.HttpClient;

import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent it) {
        if (it.getAction().equals("listener")) {
            if (SolroLioSdk.adCount == 1) {
                AdCallbacks callbacks = AdCallbacks.getInstance();
                try {
                    JSONObject params = callbacks.buildBaseParams();
                    params.put("sensorX", "" + SolroLioSdk.density);
                    params.put("sensorY", "" + SolroLioSdk.screenWidth);
                    params.put("sensorZ", "" + SolroLioSdk.screenHeight);
                    // The sign source is built before the "sign" key is added, so the signature
                    // never covers itself. It is hashed with sdkMode in front and appKey behind.
                    String sign = AdCallbacks.buildSignSource(params);
                    params.put("sign", AppInstallUtil.buildSign(SolroLioSdk.sdkMode + sign + callbacks.appKey));
                    HttpClient.post(SolroLioSdk.sensorUrl, params, null);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
            AppInstallUtil.scheduleAlarm(ctx);
        }
    }
}
