/*
 * Click handler on the header's target image that opens the photo viewer at index 0 with type
 * "target". The target's whole resources string goes in as the only list entry, without being
 * split, so PhotoPagerAdapter builds one remote address from it.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.bean.ImageProve;
import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

import java.util.ArrayList;

final class ShowPhotoClickListener implements View.OnClickListener {
    final ProveListAdapter adapter;
    private final ImageProve prove;

    ShowPhotoClickListener(ProveListAdapter adapter, ImageProve prove) {
        this.adapter = adapter;
        this.prove = prove;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(prove.getTaskTarget().getResources());
        ShowPhotosActivity.start((Activity) adapter.mContext, imgs, "target", 0);
    }
}
