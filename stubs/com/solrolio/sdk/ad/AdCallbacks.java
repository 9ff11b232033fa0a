// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.ad;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AdCallbacks {
    private static final AdCallbacks INSTANCE = new AdCallbacks();
    /** The app's key with the SDK, from its init. */
    public String appKey = "";

    public static AdCallbacks getInstance() {
        return INSTANCE;
    }

    /** The device facts every report carries. */
    public JSONObject buildBaseParams() throws JSONException {
        return new JSONObject().put("os", "android").put("osVersion", Build.VERSION.RELEASE)
                .put("model", Build.MODEL).put("time", System.currentTimeMillis());
    }

    /** The signed text: the parameters as key=value in key order, joined with "&". */
    public static String buildSignSource(JSONObject params) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) keys.add(it.next());
        Collections.sort(keys);
        StringBuilder source = new StringBuilder();
        for (String key : keys) {
            if (source.length() > 0) source.append('&');
            source.append(key).append('=').append(params.opt(key));
        }
        return source.toString();
    }
}
