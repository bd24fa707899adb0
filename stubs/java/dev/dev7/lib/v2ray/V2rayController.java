package dev.dev7.lib.v2ray;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the V2Ray core's controller, whose VPN tunnel device can't run here. It keeps the
 * tunnel's state as the core reports it: a config that is a JSON object connects a second after
 * the start, anything else leaves it disconnected. No traffic flows, so the counters stay 0.
 * Listeners hear each change, and every second while connected, on the main thread.
 */
public class V2rayController {
    public static final int STATE_CONNECTED = 3813;
    public static final int STATE_CONNECTING = 4309;
    public static final int STATE_DISCONNECTED = 4329;

    public interface V2rayStatsListener {
        void onStats(int state, long uplinkSpeed, long downlinkSpeed, long uploadTraffic,
                     long downloadTraffic, String duration);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<V2rayStatsListener> listeners = new ArrayList<>();
    private static int state = STATE_DISCONNECTED;
    private static long connectedAt;

    private static final Runnable stats = new Runnable() {
        @Override
        public void run() {
            report(state);
            handler.postDelayed(this, 1000);
        }
    };

    private static final Runnable connect = () -> {
        connectedAt = SystemClock.elapsedRealtime();
        setState(STATE_CONNECTED);
        handler.postDelayed(stats, 1000);
    };

    public static void StartV2ray(Context context, String config, ArrayList<String> blockedApplications) {
        if (config == null) return;
        try {
            new JSONObject(config);
        } catch (JSONException e) {
            return;
        }
        handler.removeCallbacks(stats);
        setState(STATE_CONNECTING);
        handler.postDelayed(connect, 1000);
    }

    public static void StopV2ray(Context context) {
        handler.removeCallbacks(connect);
        handler.removeCallbacks(stats);
        setState(STATE_DISCONNECTED);
    }

    public static int getV2rayState() {
        return state;
    }

    public static void registerV2rayStatsListener(V2rayStatsListener listener) {
        listeners.add(listener);
    }

    public static void unRegisterV2rayStatsListeners() {
        listeners.clear();
    }

    private static void setState(int newState) {
        state = newState;
        handler.post(() -> report(newState));
    }

    private static void report(int reportedState) {
        long seconds = reportedState == STATE_CONNECTED
                ? (SystemClock.elapsedRealtime() - connectedAt) / 1000 : 0;
        for (V2rayStatsListener listener : listeners) {
            listener.onStats(reportedState, 0, 0, 0, 0, DateUtils.formatElapsedTime(seconds));
        }
    }
}
