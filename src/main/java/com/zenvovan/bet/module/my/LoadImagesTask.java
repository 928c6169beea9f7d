/*
 * Queries MediaStore in the background and hands the path list to AlbumActivity on the main
 * thread, showing the progress bar meanwhile. onPreExecute, doInBackground and onPostExecute run
 * in that order, and only the last touches the activity's images list and adapter.
 */
package com.zenvovan.bet.module.my;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;

/**
 * Reads the paths of the album's images (bucket activity.bucketId) off the main thread, then shows
 * them in the grid.
 */
final class LoadImagesTask extends AsyncTask<Void, Void, ArrayList> {

	final AlbumActivity activity;

	LoadImagesTask(AlbumActivity albumActivity) {
		activity = albumActivity;
	}

	@Override
	protected final void onPreExecute() {
	    activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected final ArrayList doInBackground(Void... params) {
	    ArrayList paths = new ArrayList();
	    // Only the DATA column is asked for, so getString(0) reads the file path; rows come newest
	    // first by DATE_ADDED.
	    Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	    		new String[] { MediaStore.Images.ImageColumns.DATA }, MediaStore.Images.Media.BUCKET_ID + "=?",
	    		new String[] { activity.bucketId }, MediaStore.Images.Media.DATE_ADDED + " DESC");
	    // A null cursor gives an empty list, which empties the grid.
	    if (cursor != null) {
	    	while (cursor.moveToNext()) {
	    		paths.add(cursor.getString(0));
	    	}
	    	cursor.close();
	    }
	    return paths;
	}

	@Override
	protected final void onPostExecute(ArrayList paths) {
	    // The list is refilled in place, not replaced, so anything holding activity.images sees
	    // the new paths.
	    activity.images.clear();
	    activity.images.addAll(paths);
	    activity.progressBar.setVisibility(View.GONE);
	    activity.adapter.notifyDataSetChanged();
	}
}
