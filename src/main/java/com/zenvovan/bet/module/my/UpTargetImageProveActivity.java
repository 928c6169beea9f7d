/*
 * Lets the user attach up to nine proof pictures, plus a description of at most 300 characters, to
 * the TaskTarget passed in the launch intent, and then uploads them. imagePaths backs the grid and
 * keeps one placeholder entry at its end while the user is editing. New pictures go in before that
 * entry. The entry is removed just before upload and is put back by onSubmitFailed. Message code
 * 100001, sent to the handler registered here, opens the album/camera choice. Submit starts
 * ImageUploader, and the ADD_IMAGE_PROVE outcome arrives in serviceSuccess or serviceFailure.
 */
package com.zenvovan.bet.module.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.view.ChoiceDialog;
import com.zenvovan.bet.common.view.GrapeGridview;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.common.view.ToastUtils.ToastStatus;
import com.zenvovan.bet.component.upload.ImageUploader;
import com.zenvovan.bet.helper.ImageChooserHelper;
import com.zenvovan.bet.logic.callback.ServiceCallback;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;
import com.zenvovan.bet.module.my.adapter.ProveImageAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 上传目标图片activity
 */
public class UpTargetImageProveActivity extends BaseActivity implements Handler.Callback, ImageChooserListener,
		ServiceCallback, ServiceListener {
	private static final String TAG = UpTargetImageProveActivity.class.getSimpleName();
	private TextView titleView;// 标题view

	private TextView submitView;// 完成view

	GrapeGridview gridView;// 选择图片列表
	ProveImageAdapter adapter;// 数据适配器

	private String filePath; // 选中图片的路径
	/**
	 * The two option values are stored as item values in the choice dialog, keyed by their labels.
	 */
	private final int cameraOption = 1;// 相机选项
	private final int albumOption = 2;// 相册选项
	/**
	 * onActivityResult compares requestCode with this value to recognise the returned picture
	 * list.
	 */
	private final int pickResultRequestCode = 3;// 点击返回后，图片列表页面返回的requestcode

	private Handler mHandler;

	EditText descriptionEdit;// 输入框

	TaskTarget taskTarget;
	/**
	 * The last entry is the placeholder and not a picture, so while editing the picture count is
	 * size() - 1.
	 */
	List imagePaths = new ArrayList();// 存放多张图片

	ImageChooserHelper lifecycleHelper;

	/**
	 * The target travels as a serializable extra under "taskTarget", and initViews reads it back
	 * under the same key.
	 */
	public static void start(Activity activity, TaskTarget old) {
		final Intent intent = new Intent(activity, UpTargetImageProveActivity.class);
		intent.putExtra("taskTarget", old);
		activity.startActivity(intent);
	}

	public UpTargetImageProveActivity() {
		super();
	}

	@Override
	public final void onImageRemoved(String path) {
		imagePaths.remove(path);
		// A fresh adapter is built and rebound, so the grid redraws from the shortened list.
		adapter = new ProveImageAdapter(UpTargetImageProveActivity.this, appContext);
		adapter.setData(imagePaths);
		gridView.setAdapter(adapter);
	}

	@Override
	public final void initServices() {
		setContentView(R.layout.activity_target_image_prove);
		mHandler = new Handler(this);
		appContext.addListener(this);
		// 把handler加入到handlers队列中
		appContext.getHandlers().put(TAG, mHandler);
		// 获取上下文生命周期帮助类
		lifecycleHelper = new ImageChooserHelper(this);
		lifecycleHelper.setImageChooserListener(this);
		// 恢复保存的状态
		lifecycleHelper.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 初始化时调用，用于视图显示的实例化
	 */
	@Override
	public final void initViews() {
		taskTarget = (TaskTarget) this.getIntent().getSerializableExtra("taskTarget");
		titleView = (TextView) findViewById(R.id.txt_title_content);
		submitView = (TextView) findViewById(R.id.txt_right);
		submitView.setVisibility(View.VISIBLE);
		submitView.setText("完成");
		titleView.setText("上传图证");
		submitView.setTextColor(getResources().getColor(R.color.red));
		findViewById(R.id.txt_back).setOnClickListener(this);
		findViewById(R.id.txt_right).setOnClickListener(this);
		gridView = (GrapeGridview) findViewById(R.id.profile_gridview);
		// The list starts with only the placeholder, so an untouched screen has size 1 and
		// submitting it shows the "choose a picture" toast.
		imagePaths.add("2130837738");
		adapter = new ProveImageAdapter(UpTargetImageProveActivity.this, appContext);
		adapter.setData(imagePaths);
		gridView.setAdapter(adapter);
		descriptionEdit = (EditText) findViewById(R.id.image_prove_name);
	}

	@Override
	public final void onReady() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100001:
			filePath = null;
			// The placeholder takes one slot. Nine pictures plus the placeholder give size 10,
			// which is refused, while eight pictures (size 9) still open the dialog.
			if (imagePaths.size() >= 10) {
				ToastUtils.show("一次最多只能上传9张图证");
			} else {
				LinkedHashMap<String, Integer> items = new LinkedHashMap<String, Integer>();
				items.put("从相册选择", albumOption);
				items.put("拍照", cameraOption);
				ChoiceDialog dialog = new ChoiceDialog(this);
				dialog.setItems(items, new ChoiceDialogListener(this));
				dialog.show();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the message unconsumed by this callback.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == pickResultRequestCode) {
				try {
					// The returned list replaces every current picture, and the placeholder is
					// appended again. A null list changes nothing, and any exception, such as
					// missing extras, is printed and ignored.
					ArrayList dataList = (ArrayList) data.getExtras().getSerializable("dataList");
					// 将返回值添加至列表中
					if (dataList != null) {
						imagePaths.clear();
						imagePaths.addAll(dataList);
						imagePaths.add("2130837738");
						adapter = new ProveImageAdapter(UpTargetImageProveActivity.this, appContext);
						adapter.setData(imagePaths);
						gridView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Every result, including the pick result handled above, is still forwarded so the chooser
		// helper receives camera and album results.
		lifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			InputMethodManager imm = (InputMethodManager) descriptionEdit.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.txt_right:
			// Disabled to block repeated submits. It is re-enabled on each validation failure and
			// in both ADD_IMAGE_PROVE callbacks and after a failed upload.
			submitView.setEnabled(false);
			// Only lengths above 300 are refused, so exactly 300 characters passes.
			if (descriptionEdit.getText().toString() != null && descriptionEdit.getText().length() > 300) {
				ToastUtils.show(R.string.description_length_prove, ToastStatus.OK);
				submitView.setEnabled(true);
			} else {
				// A size above 1 means at least one real picture besides the placeholder.
				if (imagePaths.size() > 1) {
					showLoading("正在上传...");
					ActivityUtils.onEvent(this, 8004);

					// 上传图片
					ImageUploader imageUploader = new ImageUploader(this);

					// 去掉末尾的添加按钮占位项
					imagePaths.remove(imagePaths.size() - 1);

					// The uploader gets the list without the placeholder, and UploadResultListener
					// receives the upload outcome.
					imageUploader.uploadFiles("pic", String.valueOf(3), imagePaths,
									new UploadResultListener(UpTargetImageProveActivity.this));
				} else {
					ToastUtils.show("请选择证明图片");
					submitView.setEnabled(true);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imagePaths.clear();
		adapter = null;
		// This undoes the addListener call from initServices.
		appContext.removeListener(this);
	}

	@Override
	public void onError(String reason) {
		// The reason string is not passed on, and handling runs on the UI thread through
		// ErrorRunnable.
		runOnUiThread(new ErrorRunnable(UpTargetImageProveActivity.this));
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		if (image != null) {
			filePath = image.getFilePathOriginal();
			// Inserting at index 0 keeps the placeholder last. The grid refresh is posted to the
			// view rather than done inline.
			imagePaths.add(0, filePath);
			gridView.post(new ImageAddedRunnable(UpTargetImageProveActivity.this));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the chooser helper's state with the activity's lets initServices restore it
		// later.
		lifecycleHelper.onSaveInstanceState(outState);
	}

	@Override
	public void serviceFailure(ActionTypes actionCode, Object reason, int errorCode) {
		// Failures are handled only when checkErrorCode accepts the error code. Successes below
		// are handled without that check.
		if (checkErrorCode(errorCode)) {
			switch (actionCode) {
			case ADD_IMAGE_PROVE:
				onSubmitFailed();
				dismissLoading();
				ToastUtils.show(reason);
				break;
			// A failed CLOSE_TARGET closes the screen just as a successful one does.
			case CLOSE_TARGET:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/** A refused or failed submit puts the "+" entry back at the end, so a retry sends every picture. */
	final void onSubmitFailed() {
		imagePaths.add("2130837738");
		adapter.setData(imagePaths);
		submitView.setEnabled(true);
	}

	@Override
	public void serviceSuccess(ActionTypes actionCode, Object tag, Object data) {
		switch (actionCode) {
		case CLOSE_TARGET:
			finish();
			break;
		case ADD_IMAGE_PROVE:
			// On success the placeholder is not restored, because the screen finishes straight
			// away.
			dismissLoading();
			submitView.setEnabled(true);
			finish();
			break;
		default:
			break;
		}
	}
}
