package dev.dev7.example;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dalroto.org.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start(Backend.data());
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    @After
    public void reset() {
        Host.reset();
    }

    @Test
    public void splashFetchesSettingsAndServerThenOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals("10%", ((TextView) splash.findViewById(R.id.txt_percent)).getText().toString());
        MainActivity main = Host.main();
        assertEquals("Germany  Falkenstein 1", main.txt_country.getText().toString());
        System.out.println(Backend.requests);
    }
}
