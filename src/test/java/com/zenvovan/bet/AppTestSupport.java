/*
 * Shared helpers for Robolectric tests. One BetServer serves the whole JVM, and its address goes
 * into the bet.server system property. waitFor polls a condition while it pumps the main looper,
 * so background requests can finish. Tests call startServer in setup. Anything that changes
 * bet.server must put it back, because the property is global.
 */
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

    /**
     * Static, so it outlives single tests and is started at most once per JVM.
     */
    public static BetServer server;

    /** Starts the server stand-in once and points the app at it; drops the user held in memory. */
    public static void startServer() {
        if (server == null) {
            server = new BetServer(0);
            server.start();
            System.setProperty("bet.server", server.getUrl());
        }
        // Runs on every call, even when the server is already up, so each test starts with nobody
        // signed in.
        AppLogic.getInstance().setLoginUser(null);
    }

    /** Runs the main looper until the condition holds; the app's requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time. The condition is checked before the deadline, so one
        // that turns true on the last pass still returns.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the callbacks that worker threads posted to the main thread, which
            // the condition usually depends on.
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

    /** The message of a request's failure when the server can't be reached; "ok" for a success. */
    public static String unansweredMessage(Consumer<ServiceListener> request) throws Exception {
        String server = System.getProperty("bet.server");
        // Pointing bet.server elsewhere makes the request fail to connect. The saved value comes
        // back in finally, even when waitFor times out.
        System.setProperty("bet.server", "http://127.0.0.1:1");
        // A one-element array lets the anonymous listener write the answer; null means no callback
        // has come yet.
        Object[] answer = {null};
        try {
            request.accept(new ServiceListener() {
                public void serviceSuccess(ActionTypes type, Object tag, Object body) {
                    answer[0] = "ok";
                }

                public void serviceFailure(ActionTypes type, Object tag, int failure) {
                    // On failure the tag object is what the caller wants as the message; toString
                    // below turns it into text.
                    answer[0] = tag;
                }
            });
            waitFor(() -> answer[0] != null);
        } finally {
            System.setProperty("bet.server", server);
        }
        return answer[0].toString();
    }
}
