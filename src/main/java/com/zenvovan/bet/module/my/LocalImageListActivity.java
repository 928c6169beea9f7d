/*
 * Lists the device's local image albums and returns a selection of images to its caller. initViews
 * takes the incoming selection from the "dataList" extra, initData queries MediaStore for one row
 * per album and hands the rows to ImageListAdapter, and item clicks go to ImageItemClickListener.
 * A new selection arriving on request 3 replaces selectedImages and is returned at once, while the
 * back key returns the current one.
 */
package com.zenvovan.bet.module.my;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.UploadInfo;
import com.zenvovan.bet.module.my.adapter.ImageListAdapter;

import java.util.ArrayList;

public class LocalImageListActivity extends BaseActivity{

	private TextView titleView,subtitleView;
	private ListView imageListView;
	
	Context mContext;
	private ImageListAdapter adapter;
	ArrayList images ;
	ArrayList selectedImages = new ArrayList();
	private final String mimeJpg = "image/jpg";
	private  final  String mimeJpeg = "image/jpeg";
	private final String mimePng = "image/png";
	private final String mimeGif = "image/gif";
	/**
	 * Maps each album to an UploadInfo by reusing its fields: key is the bucket id, hash the album
	 * name, url an image path from that bucket and progress the image count, read from index 3.
	 * Returns null, not an empty list, when there is no cursor or no rows.
	 */
	private synchronized ArrayList queryImageBuckets(Context context) {


			String[] projection = {
		            MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.ImageColumns.DATA,
					"COUNT(*)" + " AS " + MediaStore.Images.ImageColumns.DATA
			};

			// The three MIME types fill the IN placeholders in order. The selection adds a closing
			// ")" and leaves the ORDER BY "(" open, relying on the provider wrapping the selection
			// in parentheses so that GROUP BY and ORDER BY follow the WHERE clause.
			String[] selectionArgs = new String[] { mimeJpg, mimeJpeg, mimePng };
		
			ContentResolver contentResolver = context.getContentResolver();	
			//仅查询png和jpg类型的图片，按相册分组
			String selection = " 1=1"
					+ " AND " 
					+ "mime_type IN (?,?,?)" + ")"
					+ " GROUP BY (" + MediaStore.Images.Media.BUCKET_ID
					+ ") ORDER BY ("
					+ MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
			ArrayList uplist = null;
			Cursor cursor = contentResolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, selection,
					selectionArgs, null);
	
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					uplist = new ArrayList();
					while (cursor.moveToNext()) {
						UploadInfo upinfo = new UploadInfo();
						upinfo.setUploadKey(cursor.getString(0));
						upinfo.setUploadHash(cursor.getString(1));
						upinfo.setUploadUrl(cursor.getString(2));
						upinfo.setUploadProgress(cursor.getInt(3));
						upinfo.setUploading(false);
						uplist.add(upinfo);
					}
				}
				cursor.close();
			}
		
			return uplist;
	}

	
	@Override
	public final void initLayout() {
		setContentView(R.layout.image_list_activity);
		mContext = this;

	}

	@Override
	public final void initViews() {
		
		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		selectedImages = (ArrayList) getIntent().getExtras().getSerializable("dataList");
		titleView = (TextView) findViewById(R.id.title_text);
		subtitleView = (TextView) findViewById(R.id.title_subtitle);
		subtitleView.setVisibility(View.GONE);
		
		titleView.setText("本地相册");
		
		findViewById(R.id.title_back).setOnClickListener(this);
	
		imageListView = (ListView) findViewById(R.id.imageList);
		
	}
	
	@Override
	public final void initData() {
		 images =  queryImageBuckets(mContext);
		 adapter = new ImageListAdapter(this, images);
		 imageListView.setAdapter(adapter);
		 imageListView.setOnItemClickListener(new ImageItemClickListener(this));

	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // The returned list is copied into selectedImages in place; a null list leaves
                // this screen open.
                case 3:
                	Bundle extras = data.getExtras();
                    ArrayList backList =  (ArrayList) extras.getSerializable("dataList");
                    if(backList != null){
                    selectedImages.clear();
                      selectedImages.addAll(backList);
                      Intent resultintent = new Intent(mContext,UpTargetImageProveActivity.class);
                      resultintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      extras.putStringArrayList("dataList", selectedImages);
                      resultintent.putExtras(extras);
                      setResult(RESULT_OK, resultintent);
                      this.finish();
                    }
                    break;
               
            }
        }
    }

	@Override
	public void onBackPressed() {
		
		// The back key returns RESULT_OK with the current selection, so the caller keeps a list
		// even when nothing new was chosen.
		Intent resultIntent = new Intent();
	    Bundle b = new Bundle();
	    b.putStringArrayList("dataList", selectedImages);
	    resultIntent.putExtras(b);
	    setResult(RESULT_OK,resultIntent);
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
		case R.id.title_back:
			// The title back button finishes without setResult, so the caller gets RESULT_CANCELED
			// and no list, unlike the back key.
			this.finish();
			break;
			
		default:
			break;
		}
	}
 
	
	
}
