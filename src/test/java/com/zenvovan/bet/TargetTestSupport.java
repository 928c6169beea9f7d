/*
 * Builds the money-backed fixtures the target tests need by driving the app's own services. Result
 * collects one callback and call waits for it, and signIn, publish, paidTarget and detail chain
 * such calls. useFundedServer switches bet.server to a second BetServer and restore switches it
 * back, so the pair must surround a test. Media is a ContentProvider over an in-memory SQLite
 * table, and it answers the URI shapes of the platform's image store.
 */
package com.zenvovan.bet;

import static com.zenvovan.bet.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.ServiceContext;
import com.zenvovan.bet.logic.service.ServiceListener;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import betserver.BetServer;

/** Members with money, published and paid targets, pictures on the device, for the target tests. */
public final class TargetTestSupport {

    /**
     * A second server, separate from AppTestSupport.server, started at most once per JVM.
     */
    private static BetServer funded;

    /** Points the app at a server stand-in whose new members hold 100 yuan (until restore()). */
    public static void useFundedServer() {
        // startServer comes first so the base server exists and the in-memory user is dropped; the
        // property is overwritten just after.
        AppTestSupport.startServer();
        if (funded == null) {
            funded = new BetServer(0, 100);
            funded.start();
        }
        System.setProperty("bet.server", funded.getUrl());
    }

    public static void restore() {
        // Assumes startServer has run; while AppTestSupport.server is null this throws
        // NullPointerException.
        System.setProperty("bet.server", AppTestSupport.server.getUrl());
    }

    /** A service call's outcome: the action, its two values and the failure code (0 = success). */
    public static final class Result implements ServiceListener {
        public ActionTypes action;
        public Object obj, arg;
        /**
         * -1 marks that no answer has come yet; call() polls until either callback replaces it,
         * with 0 for success.
         */
        public int code = -1;

        @Override
        public void serviceSuccess(ActionTypes action, Object obj, Object arg) {
            this.action = action;
            this.obj = obj;
            this.arg = arg;
            // code is written last, because call() takes its change to mean the whole answer has
            // arrived.
            code = 0;
        }

        @Override
        public void serviceFailure(ActionTypes action, Object obj, int code) {
            this.action = action;
            this.obj = obj;
            // arg stays null on failure, so a caller that reads it after a failed call gets null.
            this.code = code;
        }
    }

    public static Result call(Consumer<ServiceListener> request) throws Exception {
        Result result = new Result();
        request.accept(result);
        waitFor(() -> result.code != -1);
        return result;
    }

    public static void signIn(String openId) throws Exception {
        // A wallet fetch still running for the member before would store that balance on this one.
        Field context = AppLogic.class.getDeclaredField("serviceContext");
        context.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ((ServiceContext) context.get(AppLogic.getInstance())).getExecutor();
        waitFor(() -> requests.getActiveCount() == 0);
        // Clearing the in-memory member makes oAuthLogin sign in afresh. The same openId signs the
        // same member in again, which the tests that switch between two members rely on.
        AppLogic.getInstance().setLoginUser(null);
        call(l -> AppLogic.getInstance().getMemberService().oAuthLogin(1, openId, "t", "1", "p", l));
    }

    public static String tomorrow() {
        // 86400000 ms is 24 hours. The format keeps the hour and zeroes the minutes and seconds,
        // so the end time lies between 23 and 24 hours ahead.
        return new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(System.currentTimeMillis() + 86400000L)) + ":00:00";
    }

    /** A target of the signed-in member, ending tomorrow; its id. */
    public static long publish(String deposit) throws Exception {
        // On success, publishTarget's arg is the new id as a String. After a failure arg is null,
        // and parseLong throws.
        return Long.parseLong((String) call(l -> AppLogic.getInstance().getTargetService()
                .publishTarget("每天跑步", tomorrow(), deposit, null, l)).arg);
    }

    /**
     * A target of the signed-in member with a 50 yuan deposit paid from the wallet, once the wallet
     * shows the payment; its id.
     */
    public static long paidTarget() throws Exception {
        long id = publish("50");
        // The order callback can come before the stored balance changes, so the snapshot is
        // compared again until the wallet shows the payment.
        String before = AppLogic.getInstance().getLoginUser().getBalance();
        call(l -> AppLogic.getInstance().getPayService().createOrder(id, l));
        waitFor(() -> !before.equals(AppLogic.getInstance().getLoginUser().getBalance()));
        return id;
    }

    public static TaskTarget detail(long id) throws Exception {
        return (TaskTarget) call(l -> AppLogic.getInstance().getTargetService().requestTargetDetail(id, l)).arg;
    }

    /** The first word of the uploaded file the server stand-in serves under key. */
    public static String served(String key) throws Exception {
        // Scanner.next stops at the first whitespace. A file made by picture(dir, "photo") holds
        // the word photo, so that is what comes back.
        return new Scanner(new URL(System.getProperty("bet.server") + "/files/" + key).openStream(), "UTF-8").next();
    }

    /** The activity the app starts next, of the given type. */
    public static Intent started(Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // and a start not yet made is polled for.
        waitFor(() -> (next[0] = AppTestSupport.nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    public static AlertDialog dialog() {
        // Returns null until a dialog has been shown in the test.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Clicks a button of the dialog showing last. */
    public static void click(int button) {
        dialog().getButton(button).performClick();
        // Idling runs whatever the click posted to the main thread before the test looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForDialog(String message) throws Exception {
        waitFor(() -> message.equals(shadowOf(dialog()).getMessage()));
    }

    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A JPEG-named file with the given bytes. */
    public static File picture(File dir, String name) throws Exception {
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // The bytes are only the name in UTF-8, not image data: "photo" gives photo.jpg holding
        // five bytes.
        out.write(name.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** The device's media store: one SQLite table of images (register as authority "media"). */
    public static class Media extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts with an
            // empty table.
            db = SQLiteDatabase.create(null);
            // The column names match those of the platform's image rows, which the app's queries
            // ask for.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT,"
                    + " _data TEXT, mime_type TEXT, date_added INTEGER)");
            return true;
        }

        /** The provider puts the selection in parentheses, as the platform's does. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null selection stays null and matches every row.
            String where = selection == null ? null : "(" + selection + ")";
            // More than three path segments means the URI ends in a row id.
            // external/images/media/5 has four segments, so only row 5 is read, and the selection
            // and order are ignored.
            return uri.getPathSegments().size() > 3 ? db.query("images", projection, "_id=" + ContentUris.parseId(uri),
                    null, null, null, null) : db.query("images", projection, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // _data is named as the null-column hack, so empty values still insert a row; a failed
            // insert puts id -1 in the returned URI.
            return ContentUris.withAppendedId(uri, db.insert("images", "_data", values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Only the row id in the URI picks the row; selection and args are ignored.
            return db.update("images", values, "_id=" + ContentUris.parseId(uri), null);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed, and zero rows are reported.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
