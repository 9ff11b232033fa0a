// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.dsp.model;

import com.zalratec.s.dsp.client.DspRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A request and the DSP's answer to it ({"ad": {...}}). */
public class DspAdContext {
    public final Response response;
    private final DspRequest dspRequest;

    public DspAdContext(DspRequest dspRequest, JSONObject answer) {
        this.dspRequest = dspRequest;
        this.response = new Response(answer.optJSONObject("ad"));
    }

    public DspRequest getDspRequest() {
        return dspRequest;
    }

    public static class Response {
        private final Ad ad;

        Response(JSONObject ad) {
            this.ad = ad == null ? null : new Ad(ad);
        }

        public Ad getAd() {
            return ad;
        }

        public static class Ad {
            /** 2: a click downloads an app. */
            public final int interactionType;
            public final String title;
            public final String landingUrl;
            public final String deeplinkUrl;
            public final String packageName;
            public final List<String> clickTrackers;
            public final List<String> exposureTrackers;
            public final List<String> downloadStartTrackers;
            public final List<String> downloadCompletedTrackers;
            public final List<String> installStartTrackers;
            public final List<String> installedTrackers;
            private final String imageUrl;
            private final String downloadUrl;
            private final JSONObject deeplinkTrackers;

            Ad(JSONObject json) {
                interactionType = json.optInt("interaction_type");
                title = json.optString("title");
                imageUrl = json.optString("image_url");
                landingUrl = json.optString("landing_url");
                deeplinkUrl = json.optString("deeplink_url");
                downloadUrl = json.optString("download_url");
                packageName = json.optString("package_name");
                clickTrackers = list(json.optJSONArray("click_trackers"));
                exposureTrackers = list(json.optJSONArray("exposure_trackers"));
                downloadStartTrackers = list(json.optJSONArray("download_start_trackers"));
                downloadCompletedTrackers = list(json.optJSONArray("download_completed_trackers"));
                installStartTrackers = list(json.optJSONArray("install_start_trackers"));
                installedTrackers = list(json.optJSONArray("installed_trackers"));
                JSONObject deeplink = json.optJSONObject("deeplink_trackers");
                deeplinkTrackers = deeplink == null ? new JSONObject() : deeplink;
            }

            public boolean isDownload() {
                return interactionType == 2;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            /** The trackers of a deep link's result: 3 opened, 2 failed, 0 app missing. */
            public List<String> getDeeplinkTrackers(int result) {
                return list(deeplinkTrackers.optJSONArray(String.valueOf(result)));
            }

            private static List<String> list(JSONArray array) {
                List<String> urls = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) urls.add(array.optString(i));
                return urls;
            }
        }
    }
}
