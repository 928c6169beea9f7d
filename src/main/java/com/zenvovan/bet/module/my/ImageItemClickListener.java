/*
 * When an album row in the local album list is tapped, starts AlbumActivity for that album and
 * passes it the images picked so far. The updated selection comes back to the list activity
 * through its activity result.
 */
package com.zenvovan.bet.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvovan.bet.common.bean.UploadInfo;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final LocalImageListActivity activity;

	ImageItemClickListener(LocalImageListActivity localImageListActivity) {
		activity = localImageListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Opens the album (its bucket id is the UploadInfo key) with the selection so far; the
	    // selection comes back as request 3.
	    Intent intent = new Intent(activity.mContext, AlbumActivity.class);
	    Bundle bundle = new Bundle();
	    // position indexes images directly, so that list must be in the same order the album list
	    // adapter shows.
	    bundle.putString("bucketId", ((UploadInfo) activity.images.get(position)).getUploadKey());
	    bundle.putSerializable("dataList", activity.selectedImages);
	    intent.putExtras(bundle);
	    activity.startActivityForResult(intent, 3);
	}
}
