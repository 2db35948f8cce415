/*
 * Stores the application context in a static field in onCreate, so code that has no Context can
 * fetch it through getAppContext.
 */
package app.openconnect;

import android.content.Context;

public class Application extends android.app.Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
