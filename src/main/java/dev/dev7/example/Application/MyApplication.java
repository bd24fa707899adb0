/*
 * At startup, keeps the application instance in a static context field and ends the process when
 * the package name differs from a fixed value.
 */
package dev.dev7.example.Application;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        if (!getPackageName().equals("com.aidvpnpro.org")) System.exit(0);
    }
}
