package com.zenvovan.bet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.service.ServiceListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import betserver.BetServer;

/** The server stand-in for the tests, and waiting for the app's background requests. */
public final class AppTestSupport {

    public static BetServer server;

    /** Starts the server stand-in once and points the app at it; drops the user held in memory. */
    public static void startServer() {
        if (server == null) {
            server = new BetServer(0);
            server.start();
            System.setProperty("bet.server", server.getUrl());
        }
        AppLogic.getInstance().setLoginUser(null);
    }

    /** Runs the main looper until the condition holds; the app's requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The activity the app started last, created the way the system would. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The code a request answers with when the server can't be reached; 0 for a success. */
    public static int unansweredCode(Consumer<ServiceListener> request) throws Exception {
        String server = System.getProperty("bet.server");
        System.setProperty("bet.server", "http://127.0.0.1:1");
        int[] code = {Integer.MIN_VALUE};
        try {
            request.accept(new ServiceListener() {
                public void serviceSuccess(ActionTypes type, Object tag, Object body) {
                    code[0] = 0;
                }

                public void serviceFailure(ActionTypes type, Object tag, int failure) {
                    code[0] = failure;
                }
            });
            waitFor(() -> code[0] != Integer.MIN_VALUE);
        } finally {
            System.setProperty("bet.server", server);
        }
        return code[0];
    }
}
