/*
 * Drives SplashActivity under Robolectric against the local Backend server, which answers the
 * settings, server and IP-lookup requests from its JSON data, and then reads what
 * ApplicationHelper stored through MainActivity's context. Each test starts Backend with the file
 * data, sometimes edited first, builds the splash and uses Host's helpers to reach MainActivity,
 * count the logged requests and wait for conditions. Backend clears its request log on each start,
 * so counts only cover the current test.
 */
package dev.dev7.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dalroto.org.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dev.dev7.example.Helper.ApplicationHelper;
import dev.dev7.example.Helper.ServerHelper;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends Host {
    /**
     * Backend logs each request as method, scheme, host and path, so counting this string gives
     * the number of settings fetches for app teta.
     */
    private static final String SETTINGS = "GET https://app-settings.example/api/AppSetting/teta";

    @Test
    public void splashStoresTheSettingsAndTheServerThenOpensMain() throws Exception {
        Backend.start(Backend.data());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The progress label already reads 10% straight after create, before MainActivity is
        // reached.
        assertEquals("10%", text(splash.findViewById(R.id.txt_percent)));
        MainActivity main = Host.main();
        assertTrue(splash.isFinishing());
        assertEquals("Germany  Falkenstein 1", text(main.txt_country));
        assertEquals("interstitial-splash", ApplicationHelper.getAdmobInterstitialSP(main));
        assertEquals(5, ApplicationHelper.getSplashTimeOut(main));
        assertEquals(3, ApplicationHelper.getRetryNumber(main));
        assertEquals("http://connectivity-check.example/generate_204", ApplicationHelper.getUrl(main));
        assertTrue(ApplicationHelper.getIsCheckIp(main));
        assertTrue(ApplicationHelper.getIsLogAllowed(main));
        assertEquals("2.0", ApplicationHelper.getStoreVersion(main));
        // Backend splits this path into country teta, ISP Loopback_Net and an empty operator; an
        // empty operator matches every server, so the choice rests on the ISP alone.
        assertEquals(1, Host.count("GET https://backend.example/api/GetServer/teta/Loopback_Net/"));
        Host.until(() -> Host.count("GET http://ip-api.com/json/") == 2); // the splash's lookup, then main's
    }

    @Test
    public void settingsWithAdsOffStoreThePositionalDefaults() throws Exception {
        JSONObject data = Backend.data();
        // Turning ads off in app teta's settings is the only change to the data, so every
        // difference from the first test comes from that flag.
        data.getJSONObject("apps").getJSONObject("teta").put("isAdmobActive", false);
        Backend.start(data);
        MainActivity main = Host.splashToMain();
        assertEquals("", ApplicationHelper.getAdmobInterstitialSP(main));
        assertEquals("", ApplicationHelper.getAdmobAppId(main));
        assertEquals(0, ApplicationHelper.getSplashTimeOut(main));
        assertEquals(4, ApplicationHelper.getRetryNumber(main));
        assertEquals(5000, ApplicationHelper.getResponseTimeOut(main));
        assertFalse(ApplicationHelper.getIsCheckIp(main));
        assertFalse(ApplicationHelper.getIsLogAllowed(main));
    }

    @Test
    public void aFailingSettingsFetchIsRetriedThenOffersRetryAndExit() throws Exception {
        JSONObject data = Backend.data();
        // With no apps, Backend answers every AppSetting request with 404 because app teta is
        // unknown.
        data.put("apps", new JSONObject());
        Backend.start(data);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The dialog only appears after the fetch has failed its full number of tries.
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        // Nothing is stored yet, so the retry count is its default, 3.
        assertEquals(3, Host.count(SETTINGS));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("no internet connection", text(dialog.findViewById(android.R.id.message)));
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Pressing the positive button starts a new round of three fetches, so the total reaches 3
        // + 3 = 6.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(() -> Host.count(SETTINGS) == 6);
    }

    @Test
    public void answersThatDoNotParseLeaveTheStoredValues() throws Exception {
        Backend.start(Backend.data());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Context main = Host.main();
        // The first answer is not JSON, and the next two differ from the served data; the checks
        // below show none of them replaced what the first fetch stored, so the server id stays
        // "11" rather than "12".
        splash.handleApiResponse("<html>busy</html>");
        splash.handleApiResponse("{\"data\":{\"id\":1}}");
        ServerHelper.handleApiResponse("{\"data\":{\"id\":\"12\"}}", main);
        assertEquals("interstitial-splash", ApplicationHelper.getAdmobInterstitialSP(main));
        assertEquals(3, ApplicationHelper.getRetryNumber(main));
        assertEquals("11", ApplicationHelper.getServerId(main));
        assertEquals("Falkenstein 1", ApplicationHelper.getServerName(main));
    }
}
