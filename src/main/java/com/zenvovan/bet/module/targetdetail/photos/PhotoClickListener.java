/*
 * Opens the photo viewer when a thumbnail is tapped. It finds the tapped photo's position in the
 * adapter's shared items list by string equality, then starts ShowPhotosActivity with the whole
 * list, the tag "prove" and that position.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

import java.util.ArrayList;

final class PhotoClickListener implements View.OnClickListener {
    private final String photoUrl;
    final TargetPhotoAdapter adapter;

    PhotoClickListener(TargetPhotoAdapter adapter, String photo) {
        this.adapter = adapter;
        this.photoUrl = photo;
    }

    @Override
    public final void onClick(View v) {
        // Position of the clicked photo, or 0 when it is not in the list
        int index = 0;
        int i = 0;
        // This is a linear search that stops at the first match, so if the same key appears twice,
        // the earlier position is used.
        while (i < this.adapter.items.size()) {
            if (this.photoUrl.equals(this.adapter.items.get(i))) {
                index = i;
                break;
            }
            i++;
        }
        // mContext is cast to Activity, so the adapter has to be built with an Activity context.
        ShowPhotosActivity.start((Activity) this.adapter.mContext, (ArrayList) this.adapter.items, "prove", index);
    }
}
