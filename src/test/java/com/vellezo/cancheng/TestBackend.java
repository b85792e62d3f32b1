package com.vellezo.cancheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import backend.AppServer;

import com.vellezo.cancheng.common.Config;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in for a test on a free port, with the app's server setting pointed
 * at it, and waits for the app's background work to come back to the main thread.
 */
public final class TestBackend {
    private static AppServer server;

    public static synchronized AppServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = AppServer.start(0);
        Config.setServer(server.url());
        return server;
    }

    /** Idles the main looper until the condition holds (5 s at most). */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Runs the services the app has started, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }
}
