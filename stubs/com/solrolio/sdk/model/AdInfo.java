// Stand-in for the solrolio ad SDK (com.solrolio.sdk): an ad service, not rebuilt; its downloads and installs do the real work.
package com.solrolio.sdk.model;

import org.json.JSONObject;

/** An ad's tracking addresses, from its JSON. */
public class AdInfo {
    public final String detailShowTrack;
    public final String downloadStartTrack;
    public final String downloadFinishTrack;
    public final String installStartTrack;
    public final String installedTrack;
    public final String openTrack;

    public AdInfo(JSONObject json) {
        detailShowTrack = json.optString("detailShowTrack");
        downloadStartTrack = json.optString("downloadStartTrack");
        downloadFinishTrack = json.optString("downloadFinishTrack");
        installStartTrack = json.optString("installStartTrack");
        installedTrack = json.optString("installedTrack");
        openTrack = json.optString("openTrack");
    }
}
