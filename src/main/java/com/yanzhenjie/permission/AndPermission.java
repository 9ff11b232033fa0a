/*
 * Checks and requests Android runtime permissions through static methods only. hasPermission tests
 * each permission's runtime grant and then its app-op. The with factories wrap an Activity,
 * Context or fragment in a target and hand it to a DefaultRequest, which the caller then
 * configures and starts. The setting factories wrap the same targets in a SettingExecutor,
 * optionally behind a SettingDialog. hasAlwaysDeniedPermission asks the platform whether a
 * rationale should be shown, and no state is kept between calls.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.yanzhenjie.permission.target.AppActivityTarget;
import com.yanzhenjie.permission.target.AppFragmentTarget;
import com.yanzhenjie.permission.target.ContextTarget;
import com.yanzhenjie.permission.target.SupportFragmentTarget;

import java.util.Arrays;
import java.util.List;

/**
 * <p>申请权限</p>
 */
public class AndPermission {

    /**
     * Only static factories; this class is not instantiated.
     */
    private AndPermission() {

    }

    /**
     * Whether to have permission for context.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        // An empty list counts as granted.
        return hasPermission(context, Arrays.asList(permissions));
    }

    /**
     * Whether to have permission for context.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull List<String> permissions) {
        // Below API 23 permissions are granted at install, so this is always true there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        // Checks run in list order and stop at the first failure; e.g. [CAMERA, RECORD_AUDIO] with
        // CAMERA denied returns false without looking at RECORD_AUDIO.
        for (String permission : permissions) {
            // A runtime grant is not enough; the matching app-op is checked as well.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED)
                return false;

            // Permissions with no app-op give an empty op and skip this check.
            String op = AppOpsManagerCompat.permissionToOp(permission);
            // TextUtils.isEmpty treats a null op the same as an empty one.
            if (!TextUtils.isEmpty(op)) {
                // Any mode other than MODE_ALLOWED counts as not granted, including ignored,
                // errored and default.
                int result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
                if (result != AppOpsManagerCompat.MODE_ALLOWED) return false;
            }
        }
        // Reached only when each permission passed its runtime check and, where it has an app-op,
        // its app-op check too.
        return true;
    }

    @NonNull
    public static Request with(@NonNull Activity activity) {
        // The four Request factories differ only in which source wraps the caller.
        return new DefaultRequest(new AppActivityTarget(activity));
    }

    /**
     * Accepts any Context, not only an Activity, with a ContextTarget as the source.
     */
    @NonNull
    public static Request with(@NonNull Context context) {
        return new DefaultRequest(new ContextTarget(context));
    }

    /**
     * For a support-library Fragment; the platform android.app.Fragment has its own overload
     * below, since the two types are unrelated.
     */
    @NonNull
    public static Request with(@NonNull Fragment fragment) {
        return new DefaultRequest(new SupportFragmentTarget(fragment));
    }

    @NonNull
    public static Request with(@NonNull android.app.Fragment fragment) {
        return new DefaultRequest(new AppFragmentTarget(fragment));
    }

    /**
     * Create the permission rationale dialog.
     */
    @NonNull
    public static RationaleDialog rationaleDialog(@NonNull Context context, Rationale rationale) {
        // Builds a new dialog around the given rationale on each call; nothing is kept here.
        return new RationaleDialog(context, rationale);
    }

    /**
     * Returns only the executor, with no dialog, so the caller decides when execute runs.
     */
    @NonNull
    public static SettingService defineSettingDialog(@NonNull Activity activity, int requestCode) {
        // The SettingService factories open the settings screen via SettingExecutor. The result comes back to the source with
        // requestCode.
        return new SettingExecutor(new AppActivityTarget(activity), requestCode);
    }

    @NonNull
    public static SettingService defineSettingDialog(@NonNull Context context) {
        // Context-based versions always use request code 0.
        return new SettingExecutor(new ContextTarget(context), 0);
    }

    /**
     * Like the Activity version, with the support fragment as the source.
     */
    @NonNull
    public static SettingService defineSettingDialog(@NonNull Fragment fragment, int requestCode) {
        return new SettingExecutor(new SupportFragmentTarget(fragment), requestCode);
    }

    /**
     * Like the Activity version, with the platform fragment as the source.
     */
    @NonNull
    public static SettingService defineSettingDialog(@NonNull android.app.Fragment fragment, int requestCode) {
        return new SettingExecutor(new AppFragmentTarget(fragment), requestCode);
    }

    /**
     * Creates a dialog that leads to the app's settings screen.
     */
    @NonNull
    public static SettingDialog defaultSettingDialog(@NonNull Activity activity, int requestCode) {
        // The Activity both hosts the dialog and, through the executor's target, launches the
        // settings screen.
        return new SettingDialog(activity, new SettingExecutor(new AppActivityTarget(activity), requestCode));
    }

    /**
     * Creates a dialog that leads to the app's settings screen.
     */
    @NonNull
    public static SettingDialog defaultSettingDialog(@NonNull Context context) {
        return new SettingDialog(context, new SettingExecutor(new ContextTarget(context), 0));
    }

    /**
     * Creates a dialog that leads to the app's settings screen.
     */
    @NonNull
    public static SettingDialog defaultSettingDialog(@NonNull Fragment fragment, int requestCode) {
        // getActivity() is null for a detached fragment, so call this only while the fragment is
        // attached.
        return new SettingDialog(fragment.getActivity(), new SettingExecutor(new SupportFragmentTarget(fragment), requestCode));
    }

    /**
     * Creates a dialog that leads to the app's settings screen.
     */
    @NonNull
    public static SettingDialog defaultSettingDialog(@NonNull android.app.Fragment fragment, int requestCode) {
        // Same contract as the support-fragment version above, with the platform fragment's
        // activity hosting the dialog.
        return new SettingDialog(fragment.getActivity(), new SettingExecutor(new AppFragmentTarget(fragment), requestCode));
    }

    /**
     * Whether shouldShowRequestPermissionRationale is false for at least one permission.
     */
    public static boolean hasAlwaysDeniedPermission(@NonNull Activity activity, @NonNull List<String> permissions) {
        // True as soon as one permission has no rationale to show. This holds both for a
        // permission never requested and for one denied with "don't ask again".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        // An empty list has nothing to judge, so it returns false rather than true.
        if (permissions.size() == 0) return false;
        // e.g. [A, B], where A still shows a rationale and B does not, returns true when the loop
        // reaches B.
        for (String rationalPermission : permissions)
            if (!activity.shouldShowRequestPermissionRationale(rationalPermission))
                return true;
        // Every permission still has a rationale to show, so none counts as always denied.
        return false;
    }

    /**
     * Whether shouldShowRequestPermissionRationale is false for at least one permission.
     */
    public static boolean hasAlwaysDeniedPermission(@NonNull Context context, @NonNull List<String> permissions) {
        // Below API 23 nothing is denied at runtime, so no permission counts as always denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        if (permissions.size() == 0) return false;
        // Rationale can only be queried on an Activity, so any other Context gives false.
        if (!(context instanceof Activity)) return false;
        // Same loop as the Activity version, run once the context proves to be an Activity.
        for (String rationalPermission : permissions)
            if (!((Activity) context).shouldShowRequestPermissionRationale(rationalPermission))
                return true;
        return false;
    }

    /**
     * Whether shouldShowRequestPermissionRationale is false for at least one permission.
     */
    public static boolean hasAlwaysDeniedPermission(@NonNull Fragment fragment, @NonNull List<String> permissions) {
        // Same checks as the Activity version, asked through the support fragment.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        if (permissions.size() == 0) return false;
        for (String rationalPermission : permissions)
            if (!fragment.shouldShowRequestPermissionRationale(rationalPermission))
                return true;
        return false;
    }

    /**
     * Whether shouldShowRequestPermissionRationale is false for at least one permission.
     */
    public static boolean hasAlwaysDeniedPermission(@NonNull android.app.Fragment fragment, @NonNull List<String> permissions) {
        // Same checks as the Activity version, asked through the platform fragment.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        if (permissions.size() == 0) return false;
        for (String rationalPermission : permissions)
            if (!fragment.shouldShowRequestPermissionRationale(rationalPermission))
                return true;
        return false;
    }

}
