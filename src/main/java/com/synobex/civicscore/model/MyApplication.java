package com.synobex.civicscore.model;

import android.app.Application;

/**
 * The application: its AppOpenManager offers the app-open ad each time the app comes to the
 * foreground.
 */
public class MyApplication extends Application {
    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
