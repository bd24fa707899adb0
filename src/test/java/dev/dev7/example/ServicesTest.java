/*
 * Tests the app-wide parts under Robolectric: the start check in MyApplication, the messaging
 * service's notifications, the interstitial loaders behind AdmobManager, the ad and splash
 * switches, the server fetch in GetDataFromServer, and small helpers. The ad tests write ad
 * settings with storeAds and turn the MobileAds fill on or off, so a load either fails or brings
 * an ad. The shared listener records each callback in events, giving the order in which start,
 * failure, load and close were reported. Host.after(0) runs what loads and shows posted to the
 * main looper before anything is asserted.
 */
package dev.dev7.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalroto.org.R;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dev.dev7.example.AdmobLoader.AdmobInterstitialLoadListener;
import dev.dev7.example.AdmobLoader.AdmobManager;
import dev.dev7.example.AdmobLoader.InterstitialAdLoaderAC;
import dev.dev7.example.AdmobLoader.InterstitialAdLoaderAD;
import dev.dev7.example.AdmobLoader.InterstitialAdLoaderPreOne;
import dev.dev7.example.AdmobLoader.InterstitialAdLoaderPreTwo;
import dev.dev7.example.AdmobLoader.InterstitialAdLoaderSP;
import dev.dev7.example.Application.MyApplication;
import dev.dev7.example.Helper.AnimationHelper;
import dev.dev7.example.Helper.ApplicationHelper;
import dev.dev7.example.Helper.GetDataFromServer;
import dev.dev7.example.Helper.Logger;
import dev.dev7.lib.v2ray.V2rayController;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends Host {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * events grows in call order, so asserts on it check both which callbacks came and in what
     * order.
     */
    private final List<String> events = new ArrayList<>();
    private final AdmobInterstitialLoadListener listener = new AdmobInterstitialLoadListener() {
        @Override
        public void onLoadedAd(InterstitialAd interstitialAd) {
            events.add("loaded");
        }

        @Override
        public void onAdLoadingStart() {
            events.add("start");
        }

        @Override
        public void onFailToLoadAd() {
            events.add("failed");
        }

        @Override
        public void onCloseAd() {
            events.add("closed");
        }
    };

    /**
     * Gives every other id argument a non-empty value so each one passes the validity check;
     * between calls only the app id and the two active flags change.
     */
    private static void storeAds(Context context, String appId, boolean isAdmobActive, boolean isSplashActive) {
        ApplicationHelper.setAppDetails(context, appId, "connected", "disconnected", "splash",
                "pre-one", "pre-two", "banner", 5, isAdmobActive, isSplashActive, "", false,
                3, 3000, true, "", "", "", true);
    }

    private static RemoteMessage message(String title, String body) {
        // Builds a RemoteMessage whose bundle carries a notification with this title and body, as
        // the messaging service would receive it.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }

    @Test
    public void theStartCheckEndsTheProcessForAnotherPackage() {
        MyApplication application = new MyApplication();
        // Attached to the test's base context, the start check ends the process with
        // System.exit(0); the custom security manager turns that exit into a SecurityException
        // that the test can catch.
        shadowOf(application).callAttach(app.getBaseContext());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission lets the test install, and later restore, a security
            // manager without being blocked.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            application.onCreate();
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager keeps exits blocked only for this test.
            System.setSecurityManager(before);
        }
        // The static context is set before the start check ends the process.
        assertSame(application, MyApplication.context);
    }

    @Test
    public void aNotificationMessageBecomesOneNotificationThatOpensMain() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Two messages under one title give a single notification, the second replacing the first;
        // it shows title, body and icon in a custom view, and a tap opens MainActivity through an
        // immutable PendingIntent.
        service.onMessageReceived(message("Offer", "First"));
        service.onMessageReceived(message("Offer", "Second"));
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("notification_channel", notification.getChannelId());
        // contentView is a RemoteViews; applying it into a FrameLayout inflates its layout, so the
        // text and icon can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Offer", text(view.findViewById(R.id.title)));
        assertEquals("Second", text(view.findViewById(R.id.message)));
        ImageView icon = view.findViewById(R.id.icon);
        assertEquals(R.drawable.ic_teta, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());

        // A message that carries only data and no notification part must post nothing.
        manager.cancelAll();
        Bundle data = new Bundle();
        data.putString("server", "new");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aLoaderReportsItsAdAndShowsItOnlyWhileTheUserIsPresent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        storeAds(activity, "app", true, true);
        // With fill off the load reports start then failed; with fill on, start then loaded.
        AdmobManager.loadAC(activity, listener);
        Host.after(0);
        assertEquals(Arrays.asList("start", "failed"), events);

        MobileAds.setFill(true);
        AdmobManager.loadAC(activity, listener);
        Host.after(0);
        assertEquals(Arrays.asList("start", "failed", "start", "loaded"), events);
        List<String> closed = new ArrayList<>();
        // While onStop marks the user as away, show leaves the ad unshown and still ready; after
        // onStart the same call shows it, the listener hears closed, and the show callback gets
        // the loader's TAG.
        AdmobManager.onStop();
        InterstitialAdLoaderAC.show(closed::add);
        Host.after(0);
        assertTrue(InterstitialAdLoaderAC.isAdReadyToShow());
        AdmobManager.onStart();
        InterstitialAdLoaderAC.show(closed::add);
        Host.after(0);
        // Index 4 is the fifth event, after start, failed, start and loaded.
        assertEquals("closed", events.get(4));
        assertEquals(Arrays.asList(InterstitialAdLoaderAC.TAG), closed);
    }

    @Test
    public void anInvalidUnitIdSkipsBindingAndLoading() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The first load runs before any settings are stored and the second with every unit id
        // empty; neither calls the listener or leaves the loader loaded or loading.
        AdmobManager.loadAD(activity, listener);
        ApplicationHelper.setAppDetails(activity, "", "", "", "", "", "", "", 0, true, true, "",
                false, 4, 5000, false, "", "", "", false);
        AdmobManager.loadAD(activity, listener);
        Host.after(0);
        assertTrue(events.isEmpty());
        assertFalse(InterstitialAdLoaderAD.isAdLoadedOrLoading());
    }

    @Test
    public void showsPickTheFirstLoadedAdInTheirOrder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        storeAds(activity, "app", true, true);
        MobileAds.setFill(true);
        // Two foreign shows take PreOne and then PreTwo, each used once, after which no foreign ad
        // is ready.
        AdmobManager.loadForeign(activity);
        Host.after(0);
        assertTrue(AdmobManager.isForeignReadyToShow());
        List<String> shown = new ArrayList<>();
        AdmobManager.showForeignInterstitial(shown::add);
        AdmobManager.showForeignInterstitial(shown::add);
        Host.after(0);
        assertFalse(AdmobManager.isForeignReadyToShow());
        assertEquals(Arrays.asList(InterstitialAdLoaderPreOne.TAG, InterstitialAdLoaderPreTwo.TAG), shown);

        shown.clear();
        AdmobManager.loadForeign(activity);
        AdmobManager.load(activity);
        Host.after(0);
        // With all five loaded, five showInterstitialAd calls take one ad each, in the order
        // PreOne, AD, AC, SP, PreTwo.
        for (int i = 0; i < 5; i++) AdmobManager.showInterstitialAd(shown::add);
        Host.after(0);
        assertEquals(Arrays.asList(InterstitialAdLoaderPreOne.TAG, InterstitialAdLoaderAD.TAG,
                InterstitialAdLoaderAC.TAG, InterstitialAdLoaderSP.TAG, InterstitialAdLoaderPreTwo.TAG), shown);
    }

    @Test
    public void admobIsActiveWithItsFlagAndAnAppIdAndTheSplashAlsoWithItsOwn() {
        // isAdmobActive needs both its flag and a non-empty app id; canSplashShowAd also needs the
        // splash flag and is false whenever the AdMob flag is off.
        storeAds(app, "app", true, true);
        assertTrue(AdmobManager.isAdmobActive(app));
        assertTrue(AdmobManager.canSplashShowAd(app));
        storeAds(app, "app", true, false);
        assertTrue(AdmobManager.isAdmobActive(app));
        assertFalse(AdmobManager.canSplashShowAd(app));
        storeAds(app, "", true, true);
        assertFalse(AdmobManager.isAdmobActive(app));
        storeAds(app, "app", false, true);
        assertFalse(AdmobManager.isAdmobActive(app));
        assertFalse(AdmobManager.canSplashShowAd(app));
    }

    @Test
    public void filledAdsShowAndClosingThemMovesOn() throws Exception {
        Backend.start(Backend.data());
        ShadowVpnService.setPrepareResult(null);
        MobileAds.setFill(true);
        // The clock moves on by less than the ads' 5 s timeouts here: only a closed ad moves on.
        MainActivity main = Host.splashToMain();
        main.connection.performClick();
        Host.after(1000);
        Host.open(ConnectedActivity.class);
        main.connection.performClick();
        Host.click(DialogInterface.BUTTON_POSITIVE); // the ad shows and closes
        Host.after(200); // the disconnected screen opens 200 ms after the close
        Host.open(DisConnectActivity.class);
        assertEquals(V2rayController.STATE_DISCONNECTED, V2rayController.getV2rayState());
    }

    @Test
    public void getJsonFromServerStopsTheTunnelWhenTheServerApiFails() throws Exception {
        Backend.start(Backend.data());
        // With "{}" as config the tunnel reports connected after the 1 s step; a fetch that
        // reaches the server API leaves it connected, and one that fails once Backend stops brings
        // it down.
        V2rayController.StartV2ray(app, "{}", null);
        Host.after(1000);
        GetDataFromServer.getJsonFromServer(app);
        Host.until(() -> Host.count(
                "GET https://servers-api.example/api/GetServer/teta/Hetzner_Online_AG/Irancell") == 1);
        Host.settle();
        assertEquals(V2rayController.STATE_CONNECTED, V2rayController.getV2rayState());
        Backend.stop();
        GetDataFromServer.getJsonFromServer(app);
        Host.until(() -> V2rayController.getV2rayState() == V2rayController.STATE_DISCONNECTED);
    }

    @Test
    public void helpersCheckTheNetworkLogAndAnimate() {
        MyApplication.context = app; // as MyApplication.onCreate does, behind the start check
        // netCheck reads the active network: Robolectric's default one counts as connected, and
        // clearing it turns the check false.
        assertTrue(new CheckInternetConnection().netCheck());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(new CheckInternetConnection().netCheck());

        // Logger writes under the tag Elephant, and this is the first entry for that tag in the
        // test.
        Logger.log("tunnel up");
        assertEquals("tunnel up", ShadowLog.getLogsForTag("Elephant").get(0).msg);

        View view = new View(app);
        // rotateView sets an animation on the view, and pauseView clears it again.
        AnimationHelper.rotateView(app, view);
        assertNotNull(view.getAnimation());
        AnimationHelper.pauseView(view);
        assertNull(view.getAnimation());
    }
}
