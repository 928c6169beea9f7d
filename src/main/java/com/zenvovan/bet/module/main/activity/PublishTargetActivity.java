/*
 * Screen for composing and publishing a target: the user enters a description and a deposit, picks
 * a duration, and can add a picture before publishing. Every click is routed through onClick. The
 * image chooser helper is created in setupContent, and saved state and activity results are passed
 * to it. A chosen image path is kept in chosenImagePath; on publish the picture is uploaded first
 * through ImageUploader, and without one the text goes straight to the target service. The service
 * answers through serviceSuccess or serviceFailure, and success opens PayTargetMoneyActivity with
 * the entered values and the stored target id.
 */
package com.zenvovan.bet.module.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.helper.ImageChooserHelper;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.common.utils.ActivityUtils;
import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.utils.BetPreferences;
import com.zenvovan.bet.common.view.ChoiceDialog;
import com.zenvovan.bet.common.view.ConfirmDialog;
import com.zenvovan.bet.common.view.DurationDialog;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.component.upload.ImageUploader;
import com.zenvovan.bet.logic.service.ServiceListener;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 目标发送
 */
public class PublishTargetActivity extends BaseActivity implements
        View.OnTouchListener, ImageChooserListener, ServiceListener {

    /**
     * Created in setupContent and then used by onSaveInstanceState and onActivityResult, so it
     * must exist before either of them runs.
     */
    ImageChooserHelper imageChooserHelper;
    private InputMethodManager inputMethodManager;
    private TextView backView;
    private TextView titleView;
    private Button publishButton;
    private final int modeFirst = 1;
    private final int modeSecond = 2;

    private LinearLayout superTipsLayout;
    private LinearLayout durationLayout;

    /**
     * Starts this screen from the given activity; the "type" extra placed in the intent is 0
     * whatever type is passed in.
     */
    public static void launch(final Activity activity, final int type) {
        final Intent intent = new Intent(activity, PublishTargetActivity.class);
        intent.putExtra("type", 0);
        activity.startActivity(intent);
    }

    EditText descriptionEdit;
    EditText depositEdit;
    ImageView pictureView;
    TextView durationView;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String deadline = "";

    Picasso picasso;
    /**
     * Null until onImageChosen sets it; publishing checks it with TextUtils.isEmpty to choose
     * between uploading the picture first and publishing the text alone.
     */
    String chosenImagePath;

    /**
     * Holds the target id that onKeyDown reads to decide whether to ask before leaving, and that
     * is passed to the payment screen after a successful publish.
     */
    BetPreferences draftStore = new BetPreferences();

    @Override
    public final void setupContent() {
        setContentView(R.layout.create_target);
        picasso = Picasso.with(this);
        imageChooserHelper = new ImageChooserHelper(this);
        imageChooserHelper.setImageChooserListener(this);
        // savedInstanceState is not declared in this class, so it is the inherited value;
        // restoring it here lets the helper recover the chooser state written by
        // onSaveInstanceState after the activity is recreated.
        imageChooserHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        imageChooserHelper.onSaveInstanceState(outState);
    }

    @Override
    public final void bindViews() {
        backView = (TextView) findViewById(R.id.back);
        backView.setOnClickListener(PublishTargetActivity.this);
        titleView = (TextView) findViewById(R.id.main_title_tv);
        titleView.setText(R.string.take_target);
        // Touches on the root view go to onTouch, which hides the keyboard while the finger moves.
        findViewById(R.id.root_view).setOnTouchListener(
                PublishTargetActivity.this);
        superTipsLayout = (LinearLayout) findViewById(R.id.layout_about_supermoneylayout);
        descriptionEdit = (EditText) findViewById(R.id.content_edit);
        pictureView = (ImageView) findViewById(R.id.upload_picture_view);
        durationLayout = (LinearLayout) findViewById(R.id.layout_duration);
        durationView = (TextView) findViewById(R.id.duration_text);
        depositEdit = (EditText) findViewById(R.id.content_bet_edit);
        publishButton = (Button) findViewById(R.id.btn_ok);
        superTipsLayout.setOnClickListener(PublishTargetActivity.this);
        publishButton.setOnClickListener(PublishTargetActivity.this);
        durationLayout.setOnClickListener(PublishTargetActivity.this);
        pictureView.setOnClickListener(PublishTargetActivity.this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every activity result is handed to the image chooser helper, which reports back through
        // onImageChosen or onError.
        imageChooserHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back:
                // The keyboard is hidden using the description field's window token before the
                // screen finishes.
                inputMethodManager = (InputMethodManager) descriptionEdit.getContext()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputMethodManager
                        .hideSoftInputFromWindow(
                                descriptionEdit.getWindowToken(), 0);
                finish();
                break;
            case R.id.layout_about_supermoneylayout:
                // 跳转至关于大额赏金界面
                startActivity(new Intent(this,
                        AboutSuperMoneyTipsActivity.class));
                break;
            case R.id.upload_picture_view:
                ActivityUtils.onEvent(this, 1015);
                // LinkedHashMap keeps insertion order, so the dialog lists the album option before
                // the camera option; the values 2 and 1 are what the option listener receives.
                final Map<String, Integer> items = new LinkedHashMap<String, Integer>();
                items.put("从相册选择", 2);
                items.put("拍照", 1);
                final ChoiceDialog chooseTypeDialog = new ChoiceDialog(this);
                chooseTypeDialog.setItems(items, new PublishTargetOptionListener(this));
                chooseTypeDialog.show();
                break;
            case R.id.layout_duration:
                final DurationDialog durationDialog = new DurationDialog(this);
                durationDialog.setListener(new PublishTargetDateListener(this));
                durationDialog.show();
                break;
            case R.id.btn_ok:
                // Checks run in the order deposit, description, duration, and the first failure
                // shows a toast and returns without publishing; for example, a 301-character
                // description is rejected even when a deposit has been entered.
                if (TextUtils.isEmpty(depositEdit.getText().toString())) {
                    ToastUtils.show("请输入目标押金");
                    return;
                } else if (TextUtils.isEmpty(descriptionEdit.getText().toString())
                        || descriptionEdit.getText().toString().length() > 300) {
                    ToastUtils.show(R.string.target_content_warning,
                            ToastUtils.ToastStatus.ERROR);
                    return;
                } else if (TextUtils.isEmpty(durationView.getText().toString())) {
                    ToastUtils.show("请选择持续时长");
                    return;
                }
                // 点击确定按钮，有图片时先上传图片
                if (!TextUtils.isEmpty(chosenImagePath)) {
                    showLoading("正在提交你发布的目标...");
                    new ImageUploader(this).uploadPath(0, "pic", String.valueOf(2),
                            chosenImagePath, new PublishTargetUploadListener(this));
                } else {
                    showLoading("正在提交你发布的目标...");
                    // 去除空格
                    String newText = AppUtils.normalizeNewlines(AppUtils.htmlDecode(descriptionEdit
                            .getText().toString().trim()));
                    appContext.getTargetService().publishTarget(newText.trim(),
                            durationView.getText().toString(), depositEdit.getText().toString(), null, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(final String message) {
        // Every chooser failure shows the same fixed toast, and the message argument is not
        // displayed.
        ToastUtils.show("获取图片失败");
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        if (image != null) {
            chosenImagePath = image.getFilePathOriginal();
            // post queues the loader on the view's message queue, so it runs on the UI thread
            // after the path has been stored.
            pictureView.post(new PublishTargetImageLoader(this));
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            inputMethodManager = (InputMethodManager) descriptionEdit.getContext()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputMethodManager
                    .hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);
            // 检查草稿
            if (draftStore.getTargetId() != 0) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessage("退出此次编辑?");
                final PublishTargetCancelListener cancelListener = new PublishTargetCancelListener(
                        this);
                final PublishTargetExitListener enterListener = new PublishTargetExitListener(
                        this);
                confirmDialog.setNegativeButton(R.string.i_consider, cancelListener);
                confirmDialog.setPositiveButton(R.string.quit, enterListener);
                confirmDialog.show();
            } else {
                draftStore.setTargetId(0L);
                finish();
            }
            // Returning true consumes the back key in both branches, so the default back handling
            // does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent touchEvent) {
        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                inputMethodManager = (InputMethodManager) descriptionEdit.getContext()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputMethodManager
                        .hideSoftInputFromWindow(descriptionEdit.getWindowToken(), 0);
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the root view and its children still
        // handle it as usual.
        return false;
    }

    // 发送目标失败/成功回调
    @Override
    public void serviceFailure(final ActionTypes actionType, final Object exceptionObject,
                               final int exceptionCode) {
        // 统一处理
        if (!checkErrorCode(exceptionCode)) {
            // When checkErrorCode rejects the code, the method returns before the switch, so this
            // method neither dismisses the loading indicator nor shows a toast.
            return;
        }
        // Both handled action types dismiss the loading indicator and show the exception object as
        // a toast; other action types are ignored.
        switch (actionType) {
            case GET_TASKTARGET_TYPE_LIST:
                dismissLoading();
                ToastUtils.show(exceptionObject);
                break;
            case PUBLISH_TASK_TARGET:
                dismissLoading();
                ToastUtils.show(exceptionObject);
                break;
            default:
                break;
        }
    }

    @Override
    public void serviceSuccess(final ActionTypes actionType, final Object callbackData,
                               final Object arg) {
        switch (actionType) {
            case GET_TASKTARGET_TYPE_LIST:
                dismissLoading();
                break;
            case PUBLISH_TASK_TARGET:
                dismissLoading();
                // The description is passed as typed, not in the normalized form sent to the
                // service; the target id becomes a string by concatenation, and chosenImagePath is
                // null when no picture was chosen.
                PayTargetMoneyActivity
                        .launch(this, descriptionEdit.getText().toString(), depositEdit
                                .getText().toString(), draftStore
                                .getTargetId() + "", chosenImagePath);
                break;
            default:
                break;
        }
    }
}
