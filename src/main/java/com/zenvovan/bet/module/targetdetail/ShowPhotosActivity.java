/*
 * Full-screen pager for a list of photos. The launching Intent supplies the list, a type string
 * forwarded to PhotoPagerAdapter and a starting index. initViews builds the adapter, jumps to the
 * index and shows a 1-based "current/total" counter in the title view. indexText and photos are
 * package-private, so same-package classes such as PageChangeListener, which is built with this
 * activity, can reach them.
 */
package com.zenvovan.bet.module.targetdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.view.MutipleTouchViewPager;
import com.zenvovan.bet.module.targetdetail.photos.PhotoPagerAdapter;

import java.util.ArrayList;

public class ShowPhotosActivity  extends BaseActivity{

	private TextView backText;
	TextView indexText;
	private MutipleTouchViewPager photoPager;
	ArrayList photos=new ArrayList();
	private String type="";
	private PhotoPagerAdapter photoAdapter;
	private int index;
	
	public static void start(Activity activity,ArrayList photos,String type,int index){
		Intent intent=new Intent(activity,ShowPhotosActivity.class);
		intent.putStringArrayListExtra("photos", photos);
		intent.putExtra("type", type);
		intent.putExtra("index", index);
		activity.startActivity(intent);
	}
	@Override
	public final void initContentView() {
		// The same animation pair is applied again when the back button finishes the activity.
		overridePendingTransition(2130968580, 2130968586);
		setContentView(2130903077);
	}

	@Override
	public final void initViews() {
		backText = (TextView) findViewById(R.id.back);
		backText.setOnClickListener(this);
		indexText = (TextView) findViewById(R.id.title);
		photoPager = (MutipleTouchViewPager) findViewById(R.id.photo_list);
		photos=(ArrayList) getIntent().getSerializableExtra("photos");
		type=getIntent().getStringExtra("type");
		index=getIntent().getIntExtra("index", 0);
		// The counter is 1-based: with index 0 and 5 photos it reads "1/5".
		indexText.setText((index+1)+"/"+photos.size());
		photoAdapter=new PhotoPagerAdapter(this, photos, type);
		photoPager.setAdapter(photoAdapter);
		// The adapter must be set before setCurrentItem, or the pager has no pages to move to.
		photoPager.setCurrentItem(index);
		photoPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public final void initData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			// Called right after finish() so the closing transition uses the same pair as the
			// opening one.
			overridePendingTransition(2130968580, 2130968586);
			break;

		}

	}
}
