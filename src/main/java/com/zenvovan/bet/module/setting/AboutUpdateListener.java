/*
 * Maps the status code of one Umeng update check to a single reaction the user sees. It keeps no
 * state beyond the activity the dialog is shown over, and it acts only when the agent calls back.
 */
package com.zenvovan.bet.module.setting;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.zenvovan.bet.common.view.ToastUtils;

/**
 * The outcome of the update check started from the about screen: a newer version is offered in
 * the update dialog, otherwise a toast tells why there is none.
 */
final class AboutUpdateListener implements UmengUpdateListener {
    private final AboutWeActivity activity;

    AboutUpdateListener(AboutWeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case UpdateStatus.Yes:
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
            case UpdateStatus.No:
                ToastUtils.show("当前已是最新版本");
                break;
            // Every status other than Yes and No falls here, so any error status the agent reports
            // shows the retry toast.
            default:
                ToastUtils.show("检查更新失败，请稍后再试");
                break;
        }
    }
}
