/*
 * Drives MainActivity's connect button end to end under Robolectric against Backend's settings,
 * and counts the requests that reach Backend to see which checks and logs went out. Each test
 * takes Backend.data(), changes the settings object of app "teta" before openMain starts Backend,
 * and then moves taps, the clock and the tunnel state through Host. VPN consent starts as held
 * because the prepare result is null. Tunnel state comes from V2rayController, and its stats
 * listeners let a test act at the moment the tunnel reports connected.
 */
package dev.dev7.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dalroto.org.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dev.dev7.example.Helper.ApplicationHelper;
import dev.dev7.lib.v2ray.V2rayController;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Host {
    /**
     * Each string matches Host.count's prefix test, method then address; FAILING_CHECK is the
     * address that the url setting points at when a test wants the check to go unanswered.
     */
    private static final String CHECK = "GET http://connectivity-check.example/generate_204";
    private static final String FAILING_CHECK = "GET http://connectivity-check.example/unanswered";
    private static final String SUCCESS_LOG = "POST https://settings-api.example/api/SuccessServerLog";
    private static final String FAIL_LOG = "POST https://settings-api.example/api/FailedServerLog";
    /**
     * data is the whole payload for Backend; settings is a live part of it, so puts made before
     * openMain reach what Backend serves.
     */
    private JSONObject data;
    private JSONObject settings;

    @Before
    public void backendData() throws Exception {
        data = Backend.data();
        settings = data.getJSONObject("apps").getJSONObject("teta");
        ShadowVpnService.setPrepareResult(null); // VPN consent is held
    }

    /** MainActivity as the splash opens it, with the settings that the backend serves. */
    private MainActivity openMain() throws Exception {
        // Backend starts only here, after each test's changes to settings, so those changes are
        // part of what it serves.
        Backend.start(data);
        return Host.splashToMain();
    }

    /**
     * The failure log counts as answered once a "log" tag entry reads onResponse; waiting for it
     * keeps the asserts that follow from racing the log request.
     */
    private static boolean logAnswered() {
        return ShadowLog.getLogsForTag("log").stream().anyMatch(log -> log.msg.equals("onResponse"));
    }

    /**
     * Brings the tunnel to connected: the 1 s clock step lets the connecting phase finish, then it
     * waits for the status and opens ConnectedActivity, which the app starts on success.
     */
    private static void connect(MainActivity main) throws Exception {
        main.connection.performClick();
        Host.after(1000);
        Host.until(() -> text(main.status).equals("CONNECTED"));
        Host.open(ConnectedActivity.class);
    }

    @Test
    public void connectChecksTheConnectionLogsItAndOpensTheConnectedScreen() throws Exception {
        MainActivity main = openMain();
        main.connection.performClick();
        Host.until(() -> text(main.status).equals("CONNECTING..."));
        Host.after(1000);
        Host.until(() -> text(main.status).equals("CONNECTED"));
        assertEquals("You are connected successfully", text(main.txt_server));
        assertEquals(1, Host.count(SUCCESS_LOG));
        Host.open(ConnectedActivity.class);
        // The tunnel goes on reporting connected: the connected flow does not run again.
        Host.after(3000);
        Host.settle();
        assertEquals(1, Host.count(CHECK));
        assertEquals(1, Host.count(SUCCESS_LOG));
        assertNull(Host.nextStarted());
    }

    @Test
    public void withTheCheckOffConnectedIsAcceptedAtOnce() throws Exception {
        // With checkIp false the status reads CONNECTED right after the 1 s step, and no CHECK
        // request is made.
        settings.put("checkIp", false);
        MainActivity main = openMain();
        main.connection.performClick();
        Host.after(1000);
        assertEquals("CONNECTED", text(main.status));
        assertEquals(0, Host.count(CHECK));
    }

    @Test
    public void consentIsAskedForAndTheTapReplayedOnceGranted() throws Exception {
        MainActivity main = openMain();
        // A non-null prepare result makes the tap ask for consent through startActivityForResult;
        // a cancelled answer toasts and leaves the tunnel down, while an OK answer replays the tap
        // and the tunnel starts connecting.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        main.connection.performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
        assertEquals(V2rayController.STATE_DISCONNECTED, V2rayController.getV2rayState());

        main.connection.performClick();
        asked = shadowOf(main).getNextStartedActivityForResult().intent;
        // Set before the OK result is delivered, so consent is held when the replayed tap runs.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(V2rayController.STATE_CONNECTING, V2rayController.getV2rayState());
    }

    @Test
    public void aCheckThatKeepsFailingSwitchesServerAfterItsRetries() throws Exception {
        // Pointing the check at an unanswered address makes every try fail; the test expects three
        // tries, one failure log and a stopped tunnel, then a switch away from server id 11 and a
        // new start.
        settings.put("url", "http://connectivity-check.example/unanswered");
        MainActivity main = openMain();
        assertEquals("Germany  Falkenstein 1", text(main.txt_country));
        main.connection.performClick();
        Host.after(1000);
        Host.until(() -> Host.count(FAIL_LOG) == 1 && logAnswered());
        assertEquals(3, Host.count(FAILING_CHECK));
        assertEquals(V2rayController.STATE_DISCONNECTED, V2rayController.getV2rayState());
        Host.after(1000);
        // The stored server id moving off 11 shows that the switch happened; the next second lets
        // the tunnel start again on the Netherlands server.
        Host.until(() -> !ApplicationHelper.getServerId(main).equals("11"));
        Host.after(1000);
        assertEquals("Netherlands  Amsterdam 3", text(main.txt_country));
        assertNotEquals(V2rayController.STATE_DISCONNECTED, V2rayController.getV2rayState());
    }

    @Test
    public void aTapWhileConnectingCancelsAndNoServerSwitchFollows() throws Exception {
        settings.put("url", "http://connectivity-check.example/unanswered");
        MainActivity main = openMain();
        List<String> shown = new ArrayList<>();
        // The second tap comes as the tunnel reports connected, while the first check goes out.
        V2rayController.registerV2rayStatsListener((state, up, down, sent, received, duration) -> {
            // Runs on the connected report itself. It records the status before the second tap,
            // taps, then records the status and server text, so both sides of the cancel are seen.
            if (state != V2rayController.STATE_CONNECTED) return;
            shown.add(text(main.status));
            main.connection.performClick();
            shown.add(text(main.status) + ": " + text(main.txt_server));
        });
        main.connection.performClick();
        Host.after(1000);
        assertEquals(Arrays.asList("CONNECTING...", "DISCONNECTED: you are disconnected,tap to connect"), shown);
        // The check that was under way runs out and logs the failure, but taps no more.
        Host.until(() -> Host.count(FAIL_LOG) == 1 && logAnswered());
        // Two more seconds with the tunnel still down show that no server switch or retry followed
        // the cancelled check.
        Host.after(2000);
        assertEquals(V2rayController.STATE_DISCONNECTED, V2rayController.getV2rayState());
    }

    @Test
    public void aCheckAnswerAfterTheTunnelLeftConnectedIsDropped() throws Exception {
        MainActivity main = openMain();
        // The tunnel drops as soon as it has connected, while the check goes out.
        V2rayController.registerV2rayStatsListener((state, up, down, sent, received, duration) -> {
            // Stopping from inside the listener leaves the tunnel down while the single check is
            // out; its answer must then neither log success nor change the DISCONNECTED status.
            if (state == V2rayController.STATE_CONNECTED) V2rayController.StopV2ray(main);
        });
        main.connection.performClick();
        Host.after(1000);
        Host.until(() -> Host.count(CHECK) == 1);
        Host.settle();
        assertEquals("DISCONNECTED", text(main.status));
        assertEquals(0, Host.count(SUCCESS_LOG));
    }

    @Test
    public void aTapWhileConnectedAsksAndYesDisconnects() throws Exception {
        MainActivity main = openMain();
        connect(main);
        main.connection.performClick();
        // The confirm dialog is the latest one shown, and its text sits in android.R.id.message,
        // as AlertDialog lays it out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.connection_close_confirm),
                text(confirm.findViewById(android.R.id.message)));
        // No keeps the tunnel connected; a second tap with yes ends with DisConnectActivity open
        // and the tunnel stopped.
        Host.click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(V2rayController.STATE_CONNECTED, V2rayController.getV2rayState());

        main.connection.performClick();
        Host.click(DialogInterface.BUTTON_POSITIVE);
        Host.open(DisConnectActivity.class);
        assertEquals(V2rayController.STATE_DISCONNECTED, V2rayController.getV2rayState());
    }

    @Test
    public void withoutADisconnectAdYesStopsTheTunnelAtOnce() throws Exception {
        // An empty interAD leaves no disconnect ad, so yes stops the tunnel and starts
        // DisConnectActivity within the click, with no clock step.
        settings.put("interAD", "");
        MainActivity main = openMain();
        connect(main);
        main.connection.performClick();
        Host.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(V2rayController.STATE_DISCONNECTED, V2rayController.getV2rayState());
        assertEquals(DisConnectActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
