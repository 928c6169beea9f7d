/*
 * Drives a full cold start with native graphics. The server starts first, then the launcher
 * activity is made visible and the virtual clock runs past the splash delay. The screen the splash
 * started is then built from its recorded intent. Its visible texts are printed depth-first, and
 * its window is drawn into a bitmap that is saved as a PNG.
 */
package com.zenvovan.bet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program: the server stand-in on 127.0.0.1, then the app from its launcher; prints the
 * screen it lands on after the splash and saves a screenshot of it (target/start-screen.png).
 * Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        System.out.println("Server stand-in at " + AppTestSupport.server.getUrl());
        Robolectric.buildActivity(LaunchActivity.class).setup().visible();
        // 1500 ms of virtual time is past the splash delay, which StartAndSignInTest places
        // between 1400 and 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = AppTestSupport.nextStarted();
        // Building the class named in the recorded intent, with that same intent, hands the new
        // screen the extras the splash set.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        View root = screen.getWindow().getDecorView();
        System.out.println("Landed on " + screen.getClass().getSimpleName() + ":");
        printTexts(root);
        // visible() gave the decor view its size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // Buttons and edit fields are TextView subclasses, so their labels print too; hidden and
        // empty views are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
