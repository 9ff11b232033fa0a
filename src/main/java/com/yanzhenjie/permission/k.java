package com.yanzhenjie.permission;

import android.support.annotation.NonNull;

/**
 * <p>Authority to build a request.</p>
 */
public interface k {

    /**
     * Set request code.
     *
     * @param requestCode request code.
     */
    @NonNull
    k a(int requestCode);

    /**
     * Set the permissions that need to be requested.
     *
     * @param permissions permissions.
     */
    @NonNull
    k a(String... permissions);

    /**
     * Set the permission groups that need to be requested.
     *
     * @param permissions permissions.
     */
    @NonNull
    k a(String[]... permissions);

    /**
     * Add permissions.
     *
     * @param permissions permissions.
     */
    k a(Object permissions);

    /**
     * Provides permission notifications.
     *
     * @param rationaleListener callback interface.
     */
    @NonNull
    k a(j rationaleListener);

    /**
     * Starts the request.
     */
    void start();

    /**
     * Deprecated; start() is the documented way to begin the request.
     */
    @Deprecated
    void a();

}
