package com.leeapk.msg;

import android.app.Activity;

/**
 * Stand-in for an injected message library that is not to be had here. It shows nothing.
 */
public class ads {
    public static void ShowMyMsg(Activity activity) {
    }
}
