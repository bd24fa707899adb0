/*
 * Builds the app's Play Store page address from the package name and hands it to the system,
 * either as plain text to share through a chooser or as a page to view.
 */
package dev.dev7.example.Helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /**
     * Every link uses this build's own package name, so a build with another application id links
     * to that id's page.
     */
    private static String storeLink(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    /**
     * Shares the app's store link as plain text through the system chooser.
     */
    public static void shareApp(Activity activity) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, storeLink(activity));
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public static void OpenApplicationPageInPlaystore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
    }
}
