/*
 * Service meant to hold a persistent foreground notification that leads to a chosen activity.
 * bindPrioService first records the target activity, then binds with auto-create through the one
 * shared static connection, so the system creates the service and onCreate posts the notification.
 * unbindPrioService releases that same connection. targetActivity must be set before onCreate
 * runs, because the notification intent is built from it.
 */
package com.zenvovan.bet.common.receive;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenvovan.bet.R;
import com.zenvovan.bet.VvliApplication;

public class PrioService extends Service {
    
    static PrioService instance;

    private static ServiceConnection connection;
    private static Class targetActivity;

    static {
        // One connection object is built once and shared, so unbindService receives the same
        // object that bindService used, as the platform requires.
        connection = new PrioServiceConnection();
    }
    

    public static void bindPrioService(Class targetActivity) {
        PrioService.targetActivity = targetActivity;
        final Intent service = new Intent();

        // The intent is resolved by action name within this package, so binding depends on the
        // service being declared for this action.
        service.setAction(PrioService.class.getName());
        service.setPackage("com.zenvovan.bet");

        VvliApplication.getInstance().bindService(service, PrioService.connection, BIND_AUTO_CREATE);
    }

    public static void unbindPrioService() {
        VvliApplication.getInstance().unbindService(connection);
    }

    @Override
    public IBinder onBind(Intent notUsed) {
        return null;
    }

    @SuppressLint("NewApi")
    private synchronized void showNotification(String ticker, String content) {
        try {
            Intent notificationIntent = new Intent(this, targetActivity);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
                    .setContentTitle(ticker).setContentText(content).setContentIntent(pendingIntent);
            Notification notification = builder.build();

            // FLAG_NO_CLEAR keeps the notification from being removed when the user clears all
            // notifications.
            notification.flags |= Notification.FLAG_NO_CLEAR;

            // The notification is tied to this service under id 1399, and stopForeground(true) in
            // onDestroy removes it again.
            startForeground(1399, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on creation, which the auto-create bind triggers. Any failure inside
        // showNotification is printed, and the service stays up without going to the foreground.
        String ticker = VvliApplication.getInstance().getString(R.string.notify_start);
        String content = "点击进入~";
        showNotification(ticker, content);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

}
