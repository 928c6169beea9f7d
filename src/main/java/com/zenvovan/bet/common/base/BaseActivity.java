/*
 * Drives every screen's creation through a fixed run of empty hooks, so a subclass overrides only
 * the steps it needs and always gets them in the same order. It owns at most one progress dialog,
 * dismissed before a new one shows and when the screen is destroyed. Request failures go through
 * checkErrorCode before any toast. The list-state helpers look their views up by id and do nothing
 * when the layout lacks them.
 */
package com.zenvovan.bet.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.logic.AppLogic;

/**
 * Base of the screens: creates the screen through the setup hooks its subclass overrides (layout,
 * then views, then data), and offers the signed-in member and the blocking progress dialog.
 */
public abstract class BaseActivity extends BaseFragmentActivity implements View.OnClickListener {

    public AppLogic appContext;
    public Bundle savedInstanceState;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any hook runs, so hooks can restore state from it; it is null on a first
        // start.
        this.savedInstanceState = savedInstanceState;
        appContext = AppLogic.getInstance();

        // The hooks run in three groups: layout, then views, then data and listeners. A data hook
        // can therefore rely on views bound by the earlier groups.
        initLayout();
        initContentView();
        setupLayout();
        setLayout();
        initContent();
        setupContent();
        setContentLayout();
        initSdks();
        initServices();

        initViews();
        bindViews();
        initView();

        initData();
        updateList();
        loadData();
        onStartRequest();
        registerListener();
        bindListeners();
        initListener();
        initListeners();
        refreshQuotaText();
        loadOrders();
        loadNickName();
        showCurrentSignature();
        bindBankDetail();
        loadDetail();
        onPostCreate();
        onReady();
        onAfterInit();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so no dialog outlives the screen.
        dismissLoading();
        super.onDestroy();
    }

    /** The signed-in member, or null when nobody signed in. */
    public LoginUser getUserInfo() {
        // Read from AppLogic on each call, so a sign-out shows up here at once.
        return appContext.getLoginUser();
    }

    public void showLoading(String message) {
        // Only one dialog at a time: a second call replaces the first instead of stacking on it.
        dismissLoading();
        // Indeterminate and not cancelable, so the back key cannot close it; only dismissLoading
        // does.
        progressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    public void showLoading(int messageRes) {
        showLoading(getString(messageRes));
    }

    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Shows the failure of a request whose screen has no message of its own. */
    public void showError(int code) {
        // A lost sign-in returns false and is handled inside checkErrorCode, so no toast shows for
        // it. Any other code is shown with its number.
        if (checkErrorCode(code)) {
            ToastUtils.show(getString(R.string.request_failed, code));
        }
    }

    // The loading and empty states of a list screen (layout include_list_state); screens without
    // them ignore these calls.

    public void setLoadingVisible(boolean visible) {
        setVisible(R.id.loading_layout, visible);
    }

    public void setEmptyViewVisible(boolean visible) {
        setVisible(R.id.empty_layout, visible);
    }

    public void setEmptyText(String text) {
        TextView view = (TextView) findViewById(R.id.empty_text);
        if (view != null) {
            view.setText(text);
        }
    }

    public void setEmptyImage(int drawableRes) {
        ImageView view = (ImageView) findViewById(R.id.empty_image);
        if (view != null) {
            view.setImageResource(drawableRes);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden state takes no space in the layout.
     */
    private void setVisible(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // Setup hooks; a subclass overrides the ones it needs.

    public void initLayout() {
    }

    public void initContentView() {
    }

    public void setupLayout() {
    }

    public void setLayout() {
    }

    public void initContent() {
    }

    public void setupContent() {
    }

    public void setContentLayout() {
    }

    public void initSdks() {
    }

    public void initServices() {
    }

    public void initViews() {
    }

    public void bindViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void updateList() {
    }

    public void loadData() {
    }

    public void onStartRequest() {
    }

    public void registerListener() {
    }

    public void bindListeners() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void refreshQuotaText() {
    }

    public void loadOrders() {
    }

    public void loadNickName() {
    }

    public void showCurrentSignature() {
    }

    public void bindBankDetail() {
    }

    public void loadDetail() {
    }

    public void onPostCreate() {
    }

    public void onReady() {
    }

    public void onAfterInit() {
    }
}
