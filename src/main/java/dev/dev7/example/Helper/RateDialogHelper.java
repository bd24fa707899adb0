/*
 * Shows a two-step rating prompt on selected launches. The run count from ApplicationHelper
 * decides whether the prompt appears. The first dialog asks for support, and its positive button
 * opens a second dialog whose positive button opens the app's store page through Utils. This code
 * only reads the count, so increaseRunCount has to be called elsewhere for the prompt to appear on
 * later runs.
 */
package dev.dev7.example.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class RateDialogHelper {

    public static void showRateDialogIfAllowed(Activity activity) {
        if (isShowRateDialogAllowed(activity)) showRatingDialog(activity);
    }

    /**
     * True only when the count is exactly 1, 2, 5 or 10. For example, 3 gives false, 0 (never
     * increased) gives false, and any count above 10 never shows the prompt again.
     */
    private static boolean isShowRateDialogAllowed(Context context) {
        int runCount = ApplicationHelper.getRunCount(context);
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(5);
        list.add(10);
        return list.contains(runCount);
    }

    private static void showRatingDialog(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        {
            // Not cancelable, so back presses and outside taps do nothing and the dialog closes
            // only through a button.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("لطفا ما را حمایت کنید");
            alertDialogBuilder.setPositiveButton("حمایت میکنم"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            AlertDialog.Builder ratingDialog = new AlertDialog.Builder(activity);
                            // Also not cancelable, so the user has to answer with one of its two
                            // buttons.
                            ratingDialog.setCancelable(false);
                            ratingDialog.setMessage("نظر ۵ ستاره میدهید؟");
                            ratingDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.OpenApplicationPageInPlaystore(activity);
                                }
                            });

                            // The empty listener is enough to close the dialog, because an
                            // AlertDialog button dismisses its dialog after the listener runs.
                            ratingDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            ratingDialog.show();
                        }
                    });

            alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }
}
