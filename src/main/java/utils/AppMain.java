/*
 * Stores the application in a static field during onCreate so ctx() can return it anywhere; before
 * onCreate runs, ctx() returns null.
 */
package utils;

import android.app.Application;
import android.content.Context;

/**
 * The application named in the manifest.
 */
public class AppMain extends Application {
    private static AppMain instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context ctx() {
        return instance;
    }
}
