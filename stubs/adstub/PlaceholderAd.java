// Shared by the ad-SDK stand-ins (com.qq.e, com.bytedance.sdk.openadsdk, com.taodou.sdk, ...):
// an ad fill is one solid-coloured view marked as an ad, and the SDK's callbacks come on the main
// thread, as a real SDK delivers them.
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class PlaceholderAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    /** The ad's view: the SDK's name on its colour, marked as an ad. */
    public static View view(Context context, String sdk, int color) {
        TextView view = new TextView(context);
        view.setText(sdk + " 广告");
        view.setContentDescription("ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setBackgroundColor(color);
        view.setMinimumHeight(160);
        return view;
    }

    /** A code id that names no ad slot: the SDK answers with its error callback. */
    public static boolean noSlot(String codeId) {
        return TextUtils.isEmpty(codeId);
    }

    public static void later(Runnable callback) {
        MAIN.post(callback);
    }

    public static void later(Runnable callback, long delayMs) {
        MAIN.postDelayed(callback, delayMs);
    }
}
