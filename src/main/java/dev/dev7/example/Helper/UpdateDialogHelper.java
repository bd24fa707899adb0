package dev.dev7.example.Helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dalroto.org.BuildConfig;

public class UpdateDialogHelper {

    /**
     * Shows the update dialog when the store version from the settings is newer than this build.
     * A forced update gives no way to close the dialog other than its update button.
     */
    public static void showUpdateDialogIfAllowed(Activity activity) {
        if (!isNewer(ApplicationHelper.getStoreVersion(activity), BuildConfig.VERSION_NAME)) return;
        boolean isUpdateForce = ApplicationHelper.isUpdateForce(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(!isUpdateForce);
        builder.setMessage("A new version is available. Please update.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.OpenApplicationPageInPlaystore(activity);
            }
        });
        if (!isUpdateForce) builder.setNegativeButton("Later", null);
        builder.show();
    }

    /**
     * Compares dotted version numbers part by part; a missing part counts as 0 and a version that
     * is not made of numbers is never newer.
     */
    private static boolean isNewer(String storeVersion, String appVersion) {
        if (storeVersion == null || !storeVersion.matches("\\d+(\\.\\d+)*")) return false;
        String[] store = storeVersion.split("\\."), app = appVersion.split("\\.");
        for (int i = 0; i < Math.max(store.length, app.length); i++) {
            int s = i < store.length ? Integer.parseInt(store[i]) : 0;
            int a = i < app.length ? Integer.parseInt(app[i]) : 0;
            if (s != a) return s > a;
        }
        return false;
    }
}
