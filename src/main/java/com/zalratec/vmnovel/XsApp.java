package com.zalratec.vmnovel;

import android.app.Application;

/**
 * The application: holds the one instance that the managers reach the app's context through.
 */
public class XsApp extends Application {
    private static XsApp instance;

    public static XsApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
