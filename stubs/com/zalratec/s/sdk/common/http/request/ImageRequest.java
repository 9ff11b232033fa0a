// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.http.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalratec.s.sdk.common.http.Response;
import com.zalratec.s.sdk.common.http.error.VolleyError;

import adstub.Net;

/** Fetches an image and decodes it, scaled down to fit maxWidth x maxHeight (0: no limit). */
public class ImageRequest {
    private final String url;
    private final Response.SuccessListener<Bitmap> success;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;
    private final Response.ErrorListener error;

    public ImageRequest(String url, Response.SuccessListener<Bitmap> success, int maxWidth, int maxHeight, Bitmap.Config config, Response.ErrorListener error) {
        this.url = url;
        this.success = success;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
        this.error = error;
    }

    void perform() {
        try {
            byte[] bytes = Net.get(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth) || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            options.inPreferredConfig = config;
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap == null) throw new IllegalStateException("not an image");
            Net.MAIN.post(() -> success.onResponse(bitmap));
        } catch (final Exception e) {
            Net.MAIN.post(() -> error.onErrorResponse(new VolleyError(e.toString())));
        }
    }
}
