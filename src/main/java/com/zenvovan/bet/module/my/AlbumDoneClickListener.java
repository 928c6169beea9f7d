/*
 * Handles the done button: it ends the album screen and hands the selected paths back to the
 * screen that started it for a result.
 */
package com.zenvovan.bet.module.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AlbumDoneClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumDoneClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.mContext, LocalImageListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // The receiving screen reads the selection back from the extras under the key "dataList".
        bundle.putStringArrayList("dataList", activity.dataList);
        intent.putExtras(bundle);
        // The result is set before finish so that it is delivered with RESULT_OK when the screen
        // closes.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
