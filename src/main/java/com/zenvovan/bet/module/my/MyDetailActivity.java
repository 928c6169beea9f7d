/*
 * Shows the signed-in user's profile and routes edits to other screens. initData fills the views
 * from getUserInfo() and runs again on resume and after a successful UPDATE_MEMBER_DETAIL, so
 * changes made in the editor screens appear on return. The avatar flow spans two results: request
 * 4 brings a picked or camera photo and starts a square crop, and request 3 decodes the crop and
 * uploads it with ImageUploader. The screen registers as a service listener in initLayout and
 * unregisters in onDestroy.
 */
package com.zenvovan.bet.module.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.utils.ImageLoader;
import com.zenvovan.bet.common.view.OptionPickerDialog;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.XCRoundImageView;
import com.zenvovan.bet.component.upload.ImageUploader;
import com.zenvovan.bet.logic.AppConfig;
import com.zenvovan.bet.logic.callback.PageLifecycle;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MyDetailActivity extends BaseActivity implements PageLifecycle,ServiceListener {

	private TextView backView,titleView,sexText;
	private LinearLayout sexRow,nicknameRow,accountRow,headImageRow,signRow;
	private final int requestPickImage = 1,requestCamera = 2;
	private TextView nameText;
	TextView constellationText;
	private TextView signatureText;
	private XCRoundImageView avatarView;
	/**
	 * Where the crop writes its output; set when the crop starts under request 4 and read when its
	 * result arrives under request 3.
	 */
	private Uri cropOutputUri;
	private Picasso picasso;
	/**
	 * Holds the decoded crop until the profile update succeeds, when it is recycled.
	 */
	private Bitmap avatarBitmap = null;
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.my_detail_activity);
		appContext.registerListener(this);
		picasso = Picasso.with(this);

	}

	@Override
	public final void initViews() {
		
		backView = (TextView) findViewById(R.id.title_back);
		backView.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("个人信息");
		
		sexRow = (LinearLayout) findViewById(R.id.sex_row);
		nicknameRow = (LinearLayout) findViewById(R.id.nickname_row);
	    accountRow = (LinearLayout) findViewById(R.id.account_row);
	    headImageRow = (LinearLayout) findViewById(R.id.headimage_row);
	    signRow = (LinearLayout) findViewById(R.id.sign_row);
	    headImageRow.setVisibility(View.GONE);
	    signRow.setVisibility(View.GONE);
		
		nameText = (TextView) findViewById(R.id.my_nickname);
		avatarView = (XCRoundImageView) findViewById(R.id.pro_head_image);
		sexText = (TextView) findViewById(R.id.pro_sex_text);
		constellationText = (TextView) findViewById(R.id.constellation_text);
		signatureText = (TextView) findViewById(R.id.signature_text);
	}
	
	@Override
	public final void initData() {
		ImageLoader.loadAvatar(getUserInfo().getIcon(), getUserInfo().getSex(), avatarView, picasso);
		nameText.setText(getUserInfo().getName());	
		signatureText.setText(getUserInfo().getSignature());
		
		// The constellation is stored as a numeric string; an empty value leaves the text as it
		// was, and a non-numeric one would make parseInt throw.
		if(!TextUtils.isEmpty(getUserInfo().getConstellation())){
		constellationText.setText(AppUtils.getZodiacName(Integer.parseInt(getUserInfo().getConstellation())));
		}
		// Sex 0 shows 男; any other value, for example 1, shows 女.
		sexText.setText(getUserInfo().getSex() == 0 ? "男" : "女");
	}
	
	public void back(View view) {
		finish();
	}


	@Override
	public final void onReload() {
		initData();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			
			switch (requestCode) {
			case 3:
				// A crop that cannot be read shows and sends no bitmap of an earlier, maybe recycled, one.
				avatarBitmap = null;
				// try-with-resources closes the stream; on an IOException the error is only
				// printed and avatarBitmap stays null, so the view is cleared and nothing is
				// uploaded.
				try (InputStream in = getContentResolver().openInputStream(cropOutputUri)) {
					avatarBitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				avatarView.setImageBitmap(avatarBitmap);
				if(avatarBitmap!=null){
				ImageUploader uploader = new ImageUploader(this);	
				uploader.uploadBitmap(0, "headImg", null, avatarBitmap, new UploadResultListener(this));
				}
				break;
			case 4:
				Uri photo_uri = null;
				// A gallery pick returns its URI in data; a camera capture returns no data, so the
				// photo is found by the file name saved under "tempName" in the "temp"
				// preferences, inside AppConfig.IMAGE_DIR.
				if (data != null) {
					photo_uri = data.getData();
				} else {
					SharedPreferences preferences = getSharedPreferences(
							"temp", MODE_WORLD_WRITEABLE);
					String name = preferences.getString("tempName", "");
					photo_uri = Uri.fromFile(new File(AppConfig.IMAGE_DIR, name));
				}
				Intent cropIntent = new Intent("com.android.camera.action.CROP");
				cropIntent.setDataAndType(photo_uri, "image/*");
				cropIntent.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				// outputX outputY 是裁剪图片宽高
				cropIntent.putExtra("outputX", 500);
				cropIntent.putExtra("outputY", 500);
				cropIntent.putExtra("outputFormat", "JPEG");
				cropIntent.putExtra("noFaceDetection", true);
				cropIntent.putExtra("scale", true);
				cropIntent.putExtra("scaleUpIfNeeded", true);
				// The crop is written to small.jpg in the image directory, replacing any earlier
				// one, and the URI is kept in cropOutputUri for request 3.
				cropOutputUri = Uri.parse("file:///" + AppConfig.IMAGE_DIR
						+ "/small.jpg");
				cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
				// Request code 3 routes the crop's result to the decode-and-upload case above.
				startActivityForResult(cropIntent, 3);
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
			case R.id.title_back:
				finish();
				break;
			case R.id.nickname_row:
				this.startActivity(new Intent(this,UpdateNickNameActivity.class));
				break;
			case R.id.sex_row:
				this.startActivity(new Intent(this,UpdateSexActivity.class));
				break;
			case R.id.headimage_row:

				// This row is hidden in initViews; when clicked it opens a picker of zodiac
				// options handled by ConstellationSelectListener.
				OptionPickerDialog optionPicker = new OptionPickerDialog(this);
				optionPicker.setOptions(AppUtils.getZodiacMap(), new ConstellationSelectListener(this));
				optionPicker.show();
				
				break;
			case R.id.sign_row:
				this.startActivity(new Intent(this,UpdateSignActivity.class));
				
				break;
			
			default:
				break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appContext.unregisterListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume picks up edits saved by the nickname, sex or signature
		// screens.
		initData();
	}
	@Override
	public void serviceSuccess(ActionTypes actionCode, Object responseObj, Object ext) {
		switch (actionCode) {
		case UPDATE_MEMBER_DETAIL:
			dismissLoading();
			initData();
			// The isRecycled check keeps a repeated success from recycling the same bitmap twice;
			// other action codes are ignored.
			if(avatarBitmap !=null && !avatarBitmap.isRecycled()){avatarBitmap.recycle();}
			ToastUtils.show("你的资料已修改");
			break;
		}
	
		
	}
	@Override
	public void serviceFailure(ActionTypes actionCode, Object errorMessage, int errorCode) {
		// Errors are shown only when checkErrorCode accepts the code.
		if(checkErrorCode(errorCode)){
			// Only UPDATE_MEMBER_DETAIL failures dismiss the loading indicator and show the
			// message.
			switch (actionCode) {
			case UPDATE_MEMBER_DETAIL:
				dismissLoading();
				ToastUtils.show(errorMessage);
				break;
			}
		}	
	}

}
