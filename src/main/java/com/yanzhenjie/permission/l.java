package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

/**
 * <p>Opens the app's details settings screen.</p>
 */
class l implements m {

    /**
     * a supplies the Context and launches the Activity; b is the request code returned with the
     * result.
     */
    private com.yanzhenjie.permission.n.e a;
    private int b;

    l(@NonNull com.yanzhenjie.permission.n.e source, int requestCode) {
        this.a = source;
        this.b = requestCode;
    }

    @Override
    public void execute() {
        Context context = a.getContext();
        // Targets this app's own details page through a package URI built from the context's
        // package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(packageURI);
        a.startActivityForResult(intent, b);
    }

    /**
     * Nothing is pending before execute, so there is nothing to cancel.
     */
    @Override
    public void cancel() {
    }

}
