package com.dorrofen.db;

import android.app.Application;

/**
 * Holds the application of the host app for the database managers, which open the greenDAO
 * session with it; the host sets it once at start (MyApplication.onCreate).
 */
public class DbLibApplication extends Application {

    private static Application application;

    /**
     * Each call replaces the held application, and passing null clears it.
     */
    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * Null until setApplication has run.
     */
    public static Application getApplication() {
        return application;
    }
}
