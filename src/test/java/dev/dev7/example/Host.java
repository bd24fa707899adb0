package dev.dev7.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import dev.dev7.example.AdmobLoader.AdmobManager;
import dev.dev7.example.Helper.ApplicationHelper;
import dev.dev7.lib.v2ray.V2rayController;
import standin.Backend;

/**
 * Drives the app as its host would under Robolectric: runs the main looper while the stand-ins
 * answer, moves the clock on, and opens the activity that the app started. The tests extend it.
 */
public class Host {

    /** Clears what the app's static parts keep between tests that share a sandbox. */
    @After
    public void reset() {
        shadowOf(getMainLooper()).idle();
        V2rayController.StopV2ray(null);
        V2rayController.unRegisterV2rayStatsListeners();
        MobileAds.setFill(false);
        // An ad that a test left loaded would be shown by the next test: show and close it.
        AdmobManager.onStart();
        for (int i = 0; i < 5; i++) AdmobManager.showInterstitialAd(null);
        shadowOf(getMainLooper()).idle();
        Backend.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 s. While an animation runs,
     * its frames move the clock on.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, long enough for the stand-ins to answer what was asked. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** How many requests the backend stand-in got that start with the given method and address. */
    static long count(String request) {
        synchronized (Backend.requests) {
            return Backend.requests.stream().filter(r -> r.startsWith(request)).count();
        }
    }

    /** Moves the clock on, running what falls due. */
    static void after(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Clicks a button of the dialog shown last, and runs what the click sends. */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        after(0);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the activity that the app starts next and opens it, as the system would. */
    static <T extends Activity> ActivityController<T> open(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = nextStarted()) != null);
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0]);
        }
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Runs the launcher until it opens MainActivity with the server that it stored. */
    static MainActivity splashToMain() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return main();
    }

    /** Waits for the splash to start MainActivity and to store its server, then opens it. */
    static MainActivity main() throws InterruptedException {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = started[0] != null ? started[0] : nextStarted()) != null
                && ApplicationHelper.getServerName(RuntimeEnvironment.getApplication()) != null);
        return Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    }
}
