package com.zenvovan.bet.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvovan.bet.VvliApplication;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.callback.ActivityCallback;
import com.zenvovan.bet.logic.callback.TargetCallback;
import com.zenvovan.bet.logic.service.target.AsyncLoginService;
import com.zenvovan.bet.logic.service.target.RemoteService;
import com.zenvovan.bet.logic.service.target.WalletServiceImpl;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's logic: the signed-in member and its storage, the services that talk to the server, and
 * the screens that wait for their events. Service results reach the screens through {@link #handler}.
 */
public class AppLogic {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private static final String USER_KEY = "login_user";
    private static AppLogic instance;

    private final ServiceContext serviceContext = new ServiceContext();
    private final RemoteService targetService = new RemoteService(this, serviceContext);
    private final WalletServiceImpl payService = new WalletServiceImpl(this, serviceContext);
    private final AsyncLoginService memberService = new AsyncLoginService(this, serviceContext);

    private final Set<ActivityCallback> activityCallbacks = new CopyOnWriteArraySet<ActivityCallback>();
    private final Set<TargetCallback> targetCallbacks = new CopyOnWriteArraySet<TargetCallback>();
    private volatile LoginUser loginUser;

    public static synchronized AppLogic getInstance() {
        if (instance == null) {
            instance = new AppLogic();
        }
        return instance;
    }

    public RemoteService getTargetService() {
        return targetService;
    }

    public WalletServiceImpl getPayService() {
        return payService;
    }

    public AsyncLoginService getMemberService() {
        return memberService;
    }

    /** The signed-in member, read back from storage when none is held; null when nobody signed in. */
    public LoginUser getLoginUser() {
        if (loginUser == null) {
            String json = VvliApplication.getInstance().getSharedPreferences("bets", Context.MODE_PRIVATE)
                    .getString(USER_KEY, null);
            loginUser = JsonUtils.parseObject(json, LoginUser.class);
        }
        return loginUser;
    }

    /** Holds the member in memory; null drops the copy so the stored one is read again. */
    public void setLoginUser(LoginUser user) {
        loginUser = user;
    }

    /** Stores the member so that the next start finds it. */
    public void saveUser(LoginUser user) {
        VvliApplication.getInstance().getSharedPreferences("bets", Context.MODE_PRIVATE).edit()
                .putString(USER_KEY, JsonUtils.toJson(user)).commit();
    }

    /** The balance changed on the server: fetch the wallet again, which stores the new balance. */
    public void updateBalance() {
        payService.getMyPackage(null);
    }

    public void register(ActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    public void unregister(ActivityCallback callback) {
        activityCallbacks.remove(callback);
    }

    /** An outside sign-in flow ended without a login: the waiting screens stop waiting. */
    public void onLoginCancelled() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ActivityCallback callback : activityCallbacks) {
                    callback.onLoadComplete();
                }
            }
        });
    }

    public void registerListener(TargetCallback callback) {
        targetCallbacks.add(callback);
    }

    public void unregisterListener(TargetCallback callback) {
        targetCallbacks.remove(callback);
    }

    /** A target changed on the server: the screens showing it load it again. */
    public void updateTaskTarget(final TaskTarget target) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TargetCallback callback : targetCallbacks) {
                    callback.reloadTarget(target);
                }
            }
        });
    }
}
