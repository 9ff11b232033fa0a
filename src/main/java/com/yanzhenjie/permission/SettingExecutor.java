/*
 * Builds the intent for this app's details settings screen and hands it to a Target. The Target
 * supplies the Context and launches the intent for a result under the stored requestCode. The
 * AndPermission setting factories create the executor, and callers run it through execute.
 */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.target.Target;

/**
 * <p>Opens the app's details settings screen.</p>
 */
class SettingExecutor implements SettingService {

    /**
     * target supplies the Context and launches the Activity; requestCode is returned with the
     * result.
     */
    private Target target;
    private int requestCode;

    SettingExecutor(@NonNull Target source, int requestCode) {
        this.target = source;
        this.requestCode = requestCode;
    }

    @Override
    public void execute() {
        Context context = target.getContext();
        // Targets this app's own details page through a package URI built from the context's
        // package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // e.g. a package named com.example gives the URI package:com.example.
        Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(packageURI);
        target.startActivityForResult(intent, requestCode);
    }

    /**
     * Nothing is pending before execute, so there is nothing to cancel.
     */
    @Override
    public void cancel() {
    }

}
