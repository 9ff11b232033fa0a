// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.model;

import org.json.JSONObject;

/** An ad handed to one of the SDK's pages: its JSON, its position key and its ad type. */
public class AdRecord {
    public final JSONObject json;
    public final String key;
    public final int type;
    public final int state;

    public AdRecord(JSONObject json, String key, int type, int state) {
        this.json = json;
        this.key = key;
        this.type = type;
        this.state = state;
    }
}
