package com.zenvovan.bet.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.zenvovan.bet.common.bean.LoginUser;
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
        this.savedInstanceState = savedInstanceState;
        appContext = AppLogic.getInstance();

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
        dismissLoading();
        super.onDestroy();
    }

    /** The signed-in member, or null when nobody signed in. */
    public LoginUser getUserInfo() {
        return appContext.getLoginUser();
    }

    public void showLoading(String message) {
        dismissLoading();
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
