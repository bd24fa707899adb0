/*
 * Writes every message at error level under one fixed log tag.
 */
package dev.dev7.example.Helper;

import android.util.Log;

public class Logger {

    public static void log(String message) {
        Log.e("Elephant", message);
    }
}
