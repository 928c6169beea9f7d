/*
 * Dialog confirm listener in MyAboutActivity for deleting one notification.
 */
package com.zenvovan.bet.module.im;

import android.content.DialogInterface;

import com.zenvovan.bet.common.bean.MyAbout;

/**
 * Confirms deleting the notification that was long-pressed: asks the server to delete it.
 */
final class DeleteMessageListener implements DialogInterface.OnClickListener {

    final MyAboutActivity activity;
    private final MyAbout notice;

    DeleteMessageListener(MyAboutActivity activity, MyAbout notice) {
        this.activity = activity;
        this.notice = notice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity goes along with the id; nothing here touches the list, so any change to the
        // rows follows from the member service's call.
        activity.appContext.getMemberService().deleteNotification(notice.getId(), activity);
    }
}
