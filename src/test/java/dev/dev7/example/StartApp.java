/*
 * Launches SplashActivity against Backend loaded with its file data and prints the visible text of
 * each screen. The splash is printed once before MainActivity is reached and again afterwards,
 * together with MainActivity and any dialog still showing over it. Each view tree is walked
 * depth-first from the window's decor view.
 */
package dev.dev7.example;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/**
 * The start command (see README): runs the app's launcher under Robolectric with the backend
 * stand-in, and prints what each screen shows. Surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Host {

    @Test
    public void start() throws Exception {
        Backend.start(Backend.data());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        print(splash);
        MainActivity main = Host.main();
        // Printing the splash a second time shows, through the finished mark, whether it closed
        // once MainActivity opened.
        print(splash);
        print(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over MainActivity");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that isn't visible hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses print their text too; an empty TextView prints
        // nothing and is not searched further.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
