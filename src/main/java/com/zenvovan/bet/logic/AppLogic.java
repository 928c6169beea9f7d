/*
 * A process-wide singleton that owns the three services. The services share one ServiceContext and
 * get this object back, so their tasks can read the member and report changes. The signed-in
 * member is cached in a volatile field, loaded lazily from the "bets" preferences and written back
 * by saveUser. Screens register in thread-safe sets, one set per kind of event. The notify methods
 * walk those sets, mostly through posts to the main-thread handler, so that callbacks run on the
 * UI thread even when a service thread triggers them.
 */
package com.zenvovan.bet.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.zenvovan.bet.VvliApplication;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.common.utils.JsonUtils;
import com.zenvovan.bet.logic.callback.ActivityCallback;
import com.zenvovan.bet.logic.callback.PageLifecycle;
import com.zenvovan.bet.logic.callback.ServiceCallback;
import com.zenvovan.bet.logic.callback.TargetCallback;
import com.zenvovan.bet.logic.listener.NetworkListener;
import com.zenvovan.bet.logic.listener.SessionListener;
import com.zenvovan.bet.logic.observer.PayOrderObserver;
import com.zenvovan.bet.logic.service.target.AsyncLoginService;
import com.zenvovan.bet.logic.service.target.RemoteService;
import com.zenvovan.bet.logic.service.target.WalletServiceImpl;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's logic: the signed-in member and its storage, the services that talk to the server, and
 * the screens that wait for their events. Service results reach the screens through {@link #handler}.
 */
public class AppLogic {

    /**
     * Bound to the main looper, so any Runnable posted here runs on the UI thread whatever the
     * caller's thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private static final String USER_KEY = "login_user";
    private static AppLogic instance;

    /**
     * Declared before the services because their initializers take it, and field initializers run
     * in the order written.
     */
    private final ServiceContext serviceContext = new ServiceContext();
    private final RemoteService targetService = new RemoteService(this, serviceContext);
    private final WalletServiceImpl payService = new WalletServiceImpl(this, serviceContext);
    private final AsyncLoginService memberService = new AsyncLoginService(this, serviceContext);

    /**
     * Copy-on-write sets let a callback unregister itself while a loop walks the set, and let
     * service threads add or iterate without locking; adding the same object twice keeps one
     * entry.
     */
    private final Set<ActivityCallback> activityCallbacks = new CopyOnWriteArraySet<ActivityCallback>();
    private final Set<TargetCallback> targetCallbacks = new CopyOnWriteArraySet<TargetCallback>();
    private final Set<SessionListener> sessionListeners = new CopyOnWriteArraySet<SessionListener>();
    private final Set<NetworkListener> networkListeners = new CopyOnWriteArraySet<NetworkListener>();
    private final Set<ServiceCallback> serviceCallbacks = new CopyOnWriteArraySet<ServiceCallback>();
    private final Set<PageLifecycle> pageLifecycles = new CopyOnWriteArraySet<PageLifecycle>();
    private final Set<PayOrderObserver> payOrderObservers = new CopyOnWriteArraySet<PayOrderObserver>();
    /** The handlers of the screens that take messages, by the screen's tag. */
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    /**
     * Created by the first addListener(NetworkListener) and reused by every later one.
     */
    private BroadcastReceiver networkReceiver;
    private TaskTarget currentTarget;
    private volatile LoginUser loginUser;

    /**
     * Synchronized so that two threads calling first at once cannot build two instances, each with
     * its own services and listener sets.
     */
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
        // While nobody is signed in the field stays null, so each call reads the preferences
        // again.
        if (loginUser == null) {
            String json = VvliApplication.getInstance().getSharedPreferences("bets", Context.MODE_PRIVATE)
                    .getString(USER_KEY, null);
            loginUser = JsonUtils.parseObject(json, LoginUser.class);
        }
        return loginUser;
    }

    /**
     * Holds the member in memory; null drops the copy so the stored one is read again. A member
     * signing in reloads the pages that show the member's data.
     */
    public void setLoginUser(LoginUser user) {
        loginUser = user;
        // Only a sign-in notifies; setting null is silent. The reload is posted so that
        // SessionListener pages run it on the UI thread.
        if (user != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (SessionListener listener : sessionListeners) {
                        listener.reloadFirstPage();
                    }
                }
            });
        }
    }

    /** Stores the member so that the next start finds it. */
    public void saveUser(LoginUser user) {
        // commit writes synchronously on the calling thread. The in-memory loginUser is left
        // untouched; BindPhoneTask edits the object it got from getLoginUser before saving it, so
        // memory and storage hold the same data.
        VvliApplication.getInstance().getSharedPreferences("bets", Context.MODE_PRIVATE).edit()
                .putString(USER_KEY, JsonUtils.toJson(user)).commit();
    }

    /**
     * The balance changed on the server: fetch the wallet again, which stores the new balance, and
     * tell the wallet screens.
     */
    public void updateBalance() {
        // The fetch is started with a null listener, so no screen hears its result directly; the
        // observers are told by their own post below.
        payService.getMyPackage(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PayOrderObserver observer : payOrderObservers) {
                    observer.refreshBalance();
                }
            }
        });
    }

    /** The member's details changed: the screens showing them reload. */
    public void refreshMemberInfo() {
        // Unlike the posted notifiers, this runs on the caller's thread, so it has to be called
        // from the UI thread if onReload touches views.
        for (PageLifecycle page : pageLifecycles) {
            page.onReload();
        }
    }

    /**
     * Returns the live map, not a copy, so screens put and remove their handlers in it directly.
     */
    public Map<String, Handler> getHandlers() {
        return handlers;
    }

    public void setCurrentTarget(TaskTarget target) {
        currentTarget = target;
    }

    public void addListener(SessionListener listener) {
        sessionListeners.add(listener);
    }

    public void removeListener(SessionListener listener) {
        sessionListeners.remove(listener);
    }

    /** The member's target list became empty: the pages showing the member's data load it again. */
    public void showEmpty() {
        // A direct call with no post: the listeners run on the caller's thread.
        for (SessionListener listener : sessionListeners) {
            listener.reloadFirstPage();
        }
    }

    /** The listener is told when a network connection comes back. */
    public synchronized void addListener(NetworkListener listener) {
        // Synchronized together with removeListener, so the receiver is created and registered
        // once even when two screens add listeners at the same time.
        networkListeners.add(listener);
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // EXTRA_NO_CONNECTIVITY is false or absent whenever some network is connected,
                    // so every change that leaves a connection, including a switch between
                    // networks, triggers the reloads.
                    if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                        for (NetworkListener networkListener : networkListeners) {
                            networkListener.reloadFirstPage();
                        }
                    }
                }
            };
            // Registered on the application context, so it stays registered after the screens that
            // added listeners are gone.
            VvliApplication.getInstance().registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeListener(NetworkListener listener) {
        networkListeners.remove(listener);
    }

    public void addListener(ServiceCallback callback) {
        serviceCallbacks.add(callback);
    }

    public void removeListener(ServiceCallback callback) {
        serviceCallbacks.remove(callback);
    }

    /** An evidence image was removed from the photo viewer: the screen collecting them drops it. */
    public void removeProveImage(String path) {
        // A direct call on the caller's thread; every registered ServiceCallback gets the path.
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onImageRemoved(path);
        }
    }

    public void registerListener(PageLifecycle page) {
        pageLifecycles.add(page);
    }

    public void unregisterListener(PageLifecycle page) {
        pageLifecycles.remove(page);
    }

    public void registerListener(PayOrderObserver observer) {
        payOrderObservers.add(observer);
    }

    public void unregisterListener(PayOrderObserver observer) {
        payOrderObservers.remove(observer);
    }

    public void register(ActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    public void unregister(ActivityCallback callback) {
        activityCallbacks.remove(callback);
    }

    /** An outside sign-in flow ended without a login: the waiting screens stop waiting. */
    public void onLoginCancelled() {
        // Posted, so the waiting screens hear it on the UI thread after the current message is
        // done.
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
        // target is final so that the posted Runnable can capture it; every registered
        // TargetCallback receives it, not only the one showing that target.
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
