/*
 * Checks the app's screens and dialogs under Robolectric: sharing and the privacy page from
 * MainActivity, when the rate and update dialogs show, what ConnectedActivity and
 * DisConnectActivity display from the IP lookup, and when they finish. Tests that reach
 * MainActivity start Backend with its default data and go through the splash. The dialog tests
 * call the helpers on a plain Activity, with settings written straight through
 * ApplicationHelper.setAppDetails. Started activities come off the application's queue through
 * Host.nextStarted, so each expected intent is checked in the order it was started.
 */
package dev.dev7.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalroto.org.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dev.dev7.example.Helper.ApplicationHelper;
import dev.dev7.example.Helper.RateDialogHelper;
import dev.dev7.example.Helper.UpdateDialogHelper;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends Host {
    /**
     * The package in this address is the app's own, because Utils builds the link from
     * getPackageName.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.dalroto.org";

    /** The intent shared through the chooser that the app started last. */
    private static Intent shared() {
        // Fails unless the last started intent is a chooser; the shared intent rides inside it as
        // EXTRA_INTENT, where Intent.createChooser puts it.
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void storeVersion(Activity activity, String storeVersion, boolean isUpdateForce) {
        // Only storeVersion and isUpdateForce matter here; the other setAppDetails arguments are
        // left empty or fixed.
        ApplicationHelper.setAppDetails(activity, "", "", "", "", "", "", "", 0, true, true,
                storeVersion, isUpdateForce, 3, 3000, false, "", "", "", false);
    }

    @Test
    public void mainScreenSharesShowsThePrivacyPageAndRatesTheApp() throws Exception {
        Backend.start(Backend.data());
        MainActivity main = Host.splashToMain();
        main.shareButton.performClick();
        assertEquals(STORE_PAGE, shared().getStringExtra(Intent.EXTRA_TEXT));
        main.privacyButton.performClick();
        Intent privacy = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy-pages.example/app/privacy.html", privacy.getDataString());
        // The first run shows the rate dialog: yes, then yes again, opens the store page.
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, Host.nextStarted().getDataString());
    }

    @Test
    public void theRateDialogShowsOnRunsOneTwoFiveAndTen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> shownOn = new ArrayList<>();
        // Each pass raises the run count first, then compares the latest dialog before and after
        // the call; a new dialog object means it showed, and eleven runs cover the expected 1, 2,
        // 5 and 10.
        for (int run = 1; run <= 11; run++) {
            ApplicationHelper.increaseRunCount(activity);
            Dialog before = ShadowDialog.getLatestDialog();
            RateDialogHelper.showRateDialogIfAllowed(activity);
            if (ShadowDialog.getLatestDialog() != before) shownOn.add(run);
        }
        assertEquals(Arrays.asList(1, 2, 5, 10), shownOn);
    }

    @Test
    public void theUpdateDialogShowsForANewerStoreVersionAndAForcedOneStays() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // None of these three calls may show a dialog: first with no settings stored, then with
        // 2.0, which is not newer than this build, then with an empty string, which isNewer
        // rejects as not made of numbers.
        UpdateDialogHelper.showUpdateDialogIfAllowed(activity);
        storeVersion(activity, "2.0", false);
        UpdateDialogHelper.showUpdateDialogIfAllowed(activity);
        storeVersion(activity, "", false);
        UpdateDialogHelper.showUpdateDialogIfAllowed(activity);
        assertNull(ShadowDialog.getLatestDialog());

        // 2.0.1 is newer by its third part, a missing part counting as 0, and this dialog can be
        // cancelled; 10 wins on its first part compared as a number, and forced makes the dialog
        // uncancelable.
        storeVersion(activity, "2.0.1", false);
        UpdateDialogHelper.showUpdateDialogIfAllowed(activity);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        storeVersion(activity, "10", true);
        UpdateDialogHelper.showUpdateDialogIfAllowed(activity);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // The update button opens the store page even when the update is forced.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, Host.nextStarted().getDataString());
    }

    @Test
    public void connectedScreenShowsTheNetworkAndTheSpeedAndShares() throws Exception {
        Backend.start(Backend.data());
        ShadowVpnService.setPrepareResult(null);
        MainActivity main = Host.splashToMain();
        main.connection.performClick();
        Host.after(1000);
        ActivityController<ConnectedActivity> controller = Host.open(ConnectedActivity.class);
        ConnectedActivity screen = controller.get();
        // The lookup answers later, so the test waits until the ip line is filled before it reads
        // the isp and location lines.
        Host.until(() -> text(screen.findViewById(R.id.txt_ip)).equals("ip : 127.0.0.1"));
        assertEquals("isp : Loopback Net", text(screen.findViewById(R.id.txt_isp)));
        assertEquals("Location : Local Region,Loopback City", text(screen.findViewById(R.id.txt_location)));
        View exit = screen.findViewById(R.id.img_exit);
        // The exit image starts invisible and shows once the clock has moved 2 s; with no traffic,
        // the speed line reads 0 | 0.
        assertEquals(View.INVISIBLE, exit.getVisibility());
        Host.after(2000);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals("connection speed : 0 | 0", text(screen.findViewById(R.id.connection_speed)));

        // Share asks which link to send: yes shares the store page, no shares the download text.
        screen.lnlShare.performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, shared().getStringExtra(Intent.EXTRA_TEXT));
        screen.lnlShare.performClick();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Teta VPN for Android: https://downloads.example/teta.apk",
                shared().getStringExtra(Intent.EXTRA_TEXT));

        // Back within 20 s of leaving, the screen stays; 20 s after the next leave, it finishes.
        controller.pause().stop();
        // Coming back after 19 s keeps the screen open; on the next leave the full 20 s passes,
        // and the screen finishes.
        Host.after(19000);
        controller.restart().resume();
        Host.after(1000);
        assertFalse(screen.isFinishing());
        controller.pause().stop();
        Host.after(20000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void disconnectedScreenSaysNotConnectedInRed() throws Exception {
        Backend.start(Backend.data());
        // Opened directly with no tunnel, the screen shows the not-connected text in red and the
        // exit image after 1 s, and tapping exit finishes it.
        DisConnectActivity screen = Robolectric.setupActivity(DisConnectActivity.class);
        TextView status = screen.findViewById(R.id.txt_connect);
        assertEquals("You Are Not Connected", status.getText().toString());
        assertEquals(screen.getColor(R.color.colorRed), status.getCurrentTextColor());
        Host.until(() -> text(screen.findViewById(R.id.txt_ip)).equals("ip : 127.0.0.1"));
        View exit = screen.findViewById(R.id.img_exit);
        Host.after(1000);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedLookupLeavesTheBarePrefixesAndExitCloses() throws Exception {
        // With Backend not started the lookup fails, and each field keeps only its label prefix.
        ConnectedActivity screen = Robolectric.setupActivity(ConnectedActivity.class);
        Host.until(() -> text(screen.findViewById(R.id.txt_ip)).equals("ip : "));
        assertEquals("isp : ", text(screen.findViewById(R.id.txt_isp)));
        assertEquals("Location : ", text(screen.findViewById(R.id.txt_location)));
        // Exit is tapped after 2 s, the delay after which the connected test saw it visible.
        Host.after(2000);
        screen.findViewById(R.id.img_exit).performClick();
        assertTrue(screen.isFinishing());
    }
}
