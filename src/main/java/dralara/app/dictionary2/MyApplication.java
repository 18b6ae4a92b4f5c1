package dralara.app.dictionary2;

import android.app.Application;

/**
 * Creates the app-open ad manager once per process.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The manager registers itself with the application in its constructor, so no reference is
        // kept here.
        new AppOpenManager(this);
    }
}
