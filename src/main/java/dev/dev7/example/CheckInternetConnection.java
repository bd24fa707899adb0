/*
 * Reports whether the device currently has a network that is connected or connecting, using the
 * application-wide context.
 */
package dev.dev7.example;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dev.dev7.example.Application.MyApplication;

public class CheckInternetConnection {
    public boolean netCheck() {
        NetworkInfo networkInfo = ((ConnectivityManager)
                MyApplication.context.getSystemService(
                        Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network means no network at all, so the result is false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
