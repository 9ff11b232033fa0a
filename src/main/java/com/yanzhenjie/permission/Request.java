package com.yanzhenjie.permission;

import android.support.annotation.NonNull;

/**
 * <p>Authority to build a request.</p>
 */
public interface Request {

    /**
     * Set request code.
     *
     * @param requestCode request code.
     */
    @NonNull
    Request requestCode(int requestCode);

    /**
     * Set the permissions that need to be requested.
     *
     * @param permissions permissions.
     */
    @NonNull
    Request permission(String... permissions);

    /**
     * Set the permission groups that need to be requested.
     *
     * @param permissions permissions.
     */
    @NonNull
    Request permission(String[]... permissions);

    /**
     * Add permissions.
     *
     * @param permissions permissions.
     */
    Request callback(Object callback);

    /**
     * Provides permission notifications.
     *
     * @param rationaleListener callback interface.
     */
    @NonNull
    Request rationale(RationaleListener rationaleListener);

    /**
     * Starts the request.
     */
    void start();

    /**
     * Deprecated; start() is the documented way to begin the request.
     */
    @Deprecated
    void send();

}
