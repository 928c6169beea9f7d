package com.zenvovan.bet.common.receive;

import static com.zenvovan.bet.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void theAppBindsTheKeepAliveServiceWhichShowsItsLastingNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(1399) != null);
        Notification notification = shadowOf(manager).getNotification(1399);
        assertEquals(app.getString(R.string.notify_start), notification.tickerText.toString());
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
