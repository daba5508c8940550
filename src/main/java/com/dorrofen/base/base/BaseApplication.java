package com.dorrofen.base.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Base application of the app module. It keeps the running instance for static access and tracks
 * the activity the user currently sees in {@link #mActivity}, which dialogs, toasts and the
 * session-expiry handling use.
 */
public class BaseApplication extends Application {

    /**
     * The activity most recently created or brought to the front. It is replaced by the next one
     * but not cleared when it is destroyed, so users check isFinishing() before showing UI on it.
     */
    public static Activity mActivity;

    private static BaseApplication application;

    /**
     * The running application; set in attachBaseContext, so it is available from onCreate on.
     */
    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set this early so code that runs before onCreate, such as content providers, already
        // sees the instance.
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on creation as well as on resume, so an activity counts as current while it
                // is still being created.
                mActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume also fires when an activity comes back to the front after the one above
                // it finishes, so mActivity follows the back stack.
                mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            // Nothing is cleared here, so mActivity can hold a destroyed activity until the next
            // one is created or resumed.
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
