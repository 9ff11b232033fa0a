/*
 * Routes an ad click by its linkType code to one action: a web view, an APK download through
 * ZkDDServiceHelper (optionally behind a confirm dialog), a store link, an external link viewer or
 * the phone dialer. AdClick is the entry point, and the other public methods are its helpers. The
 * single instance is built when SingletonHolder is first loaded and keeps no state.
 */
package com.obvadex.zkad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obvadex.zkad.ad.view.ObvaDexWebViewActivity;
import com.obvadex.zkad.ad.view.DownConfirmDialog;
import com.obvadex.zkad.bean.FileBean;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.service.ZkDDServiceHelper;

public class AdClickUtils {

    /**
     * Holder idiom: the JVM initializes sInstance once, when this class is first used, so
     * getInstance needs no locking.
     */
    public static class SingletonHolder {
        public static final AdClickUtils sInstance = new AdClickUtils();
    }


    public static AdClickUtils getInstance() {
        return SingletonHolder.sInstance;
    }

    private AdClickUtils() {

    }


    /**
     * 点击事件处理方法
     *
     * @param context
     * @param linkType：操作类型
     * @param fileType:文件类型，为1时下载前先弹出确认框
     * @param fileUrl：下载路径、网页地址或电话号码
     * @param openTargetLink：操作类型为3时，为应用商店链接
     * @param clickAdDialogListener
     */
    public void AdClick(final Activity context, int linkType, int fileType, final String fileUrl,
                        String openTargetLink, ClickAdDialogListener clickAdDialogListener) {

        // Codes other than 1, 2, 3, 4 and 7 match no branch, so the click does nothing.
        if (linkType == 1) {
            //1.打开webview
            SkipActivity(context, fileUrl);
        } else if (linkType == 2) {
            // With fileType 1 the user is asked first; any other value starts the download at
            // once.
            if (fileType == 1) {
                // The dialog needs a live activity, so a finishing or destroyed one ends the click
                // with no download.
                if (isDestroy(context)) {
                    return;
                }
                showDialog(context, fileUrl, clickAdDialogListener);

            } else {
                // The saved file is named by the MD5 of the URL plus ".apk", so the same URL
                // always maps to the same file name, here and in the dialog's sure callback.
                FileBean fileBean = new FileBean(fileUrl, MD5Utils.MD5(fileUrl) + ".apk");
                ZkDDServiceHelper.startZkService(context, fileBean);

            }
        } else if (linkType == 3) {
            //3.跳转应用商店
            if (openTargetLink != null && !"".equals(openTargetLink)) {
                // Reached only with a non-empty store link; a null or empty one makes code 3 do
                // nothing, with no web-view fallback.
                Uri galaxyBrowser = Uri.parse(openTargetLink);
                if (galaxyBrowser != null) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, galaxyBrowser);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        SkipActivity(context, fileUrl);
                    }
                } else {
                    SkipActivity(context, fileUrl);
                }
            }
        } else if (linkType == 4) {
            // Code 4 opens fileUrl; openTargetLink is not used here.
            OpenTargetLink(context, fileUrl);

        } else if (linkType == 7) {
            //7.拨打电话
            CallTellPhone(context, fileUrl);
        }

    }

    /**
     * 打电话 Activity
     */
    public void CallTellPhone(final Activity context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
        // "123" becomes "tel:123".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 打开目标链接
     *
     * @param context        上下文对象
     * @param openTargetLink 链接URL
     */
    public void OpenTargetLink(Activity context, String openTargetLink) {
        // Nothing is caught here, so if no app handles the URI the exception from startActivity
        // reaches the caller.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(openTargetLink));
        context.startActivity(intent);
    }


    public void SkipActivity(Activity context, String fileUrl) {
        // The URL is passed under the extra key "obvaDexUrl", which the receiving activity must
        // read.
        Intent intent = new Intent(context, ObvaDexWebViewActivity.class);
        intent.putExtra("obvaDexUrl", fileUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which becomes
     * 28.
     */
    public int dip2px(final Context context, final float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * isDestroyed exists only from API 17, so older versions rely on isFinishing alone; a null
     * activity also counts as destroyed.
     */
    public boolean isDestroy(final Activity activity) {
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }


    /**
     * 通过网络类型动态显示提示信息
     */
    public void showDialog(final Activity activity, final String fileUrl,
                           final ClickAdDialogListener clickAdDialogListener) {
        String hint;
        // The hint comes from ZkGlobal by the code PhoneInfoUtils returns: 1 uses netTypeWifi, 2
        // and 5 use netType4G, 3 and 4 use netType3G, and any other code uses netTypeYD.
        int netType2 = PhoneInfoUtils.getNetType2(activity);
        switch (netType2) {
            case 1:
                hint = ZkGlobal.getInstance().netTypeWifi;
                break;
            case 2:
            case 5:
                hint = ZkGlobal.getInstance().netType4G;
                break;
            case 4:
            case 3:
                hint = ZkGlobal.getInstance().netType3G;

                break;
            default:
                hint = ZkGlobal.getInstance().netTypeYD;

                break;
        }
        // sure starts the same MD5-named download as the direct path and then notifies the
        // listener; no only notifies it. The listener is called without a null check, so callers
        // must pass one when fileType is 1.
        final Dialog confirmDialog = new DownConfirmDialog(activity, hint, new DownConfirmDialog.ConfirmDialogCallBack() {

            @Override
            public void sure() {
                //用户点击确定，开始下载
                FileBean fileBean = new FileBean(fileUrl, MD5Utils.MD5(fileUrl) + ".apk");
                ZkDDServiceHelper.startZkService(activity, fileBean);
                clickAdDialogListener.sure();

            }

            @Override
            public void no() {
                clickAdDialogListener.cancel();
            }
        });
        // Back presses and outside taps cannot dismiss the dialog.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }


}
