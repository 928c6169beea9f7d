/*
 * Opens a target's photo in ShowPhotosActivity. It wraps the target's single resource string into
 * a list, shown from index 0 with the tag "target".
 */
package com.zenvovan.bet.module.main.adapter;

import android.app.Activity;
import android.view.View;

import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.module.targetdetail.ShowPhotosActivity;

import java.util.ArrayList;

final class PhotoClickListener implements View.OnClickListener {
    final TargetListAdapter owner;
    private final TaskTarget target;
    
    PhotoClickListener(final TargetListAdapter targetAdapter, final TaskTarget target) {
        this.owner = targetAdapter;
        this.target = target;
    }
    
    @Override
    public final void onClick(final View view) {
        // A fresh one-element list is built on each click, so later changes to the target are
        // picked up.
        final ArrayList<String> photos = new ArrayList<String>();
        photos.add(this.target.getResources());
        ShowPhotosActivity.start((Activity) this.owner.mContext, photos, "target", 0);
    }
}
