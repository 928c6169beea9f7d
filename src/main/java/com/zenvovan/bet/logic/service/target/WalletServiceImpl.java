/*
 * Exposes the wallet and order operations of TargetService as fire-and-forget calls. Each public
 * method wraps its arguments in a task object, submits it to the executor from the ServiceContext
 * and returns at once. The tasks run on that executor's threads, read the shared session field for
 * headers and balance updates, and report back through the listener using the notify methods
 * inherited from ServiceBase. Every method returns void, so callers get results only through the
 * listener, and tasks submitted together may finish in any order the executor allows.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.ServiceContext;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.TargetService;

public class WalletServiceImpl extends ServiceBase implements TargetService {

    private static final String TAG = WalletServiceImpl.class.getCanonicalName();

    /**
     * Package-private so the tasks in this package can build headers from it and update the stored
     * user and balance.
     */
    AppLogic session;
    /**
     * Holds the executor that runs every task; it is set once in the constructor.
     */
    private ServiceContext context;

    public WalletServiceImpl(AppLogic session, ServiceContext context) {
        this.session = session;
        this.context = context;
    }

    @Override
    public final void withdraw(double amount,  int bankType,String name, String account,
            final ServiceListener listener) {
        // amount, bankType, name and account are handed to the task as given; no check happens
        // here.
        Runnable task = new WithdrawTask(this, listener, amount,  bankType,name, account);
        this.context.getExecutor().submit(task);
    }
    
    @Override
    public final void requestPayOrder(long id, ServiceListener listener) {
        // requestPayOrder runs the join-target payment task, which asks the session to update its
        // balance on success.
        Runnable task = new CashPayJoinTargetTask(this, listener, id);
        this.context.getExecutor().submit(task);
    }
    @Override
    public final void createWeixinOrder(int orderType,long targetId, double amount, ServiceListener listener) {
        // The task's constructor takes targetId and amount before orderType, the reverse of this
        // method's parameter order.
        Runnable task = new WeixinPayTask(this, listener, targetId, amount,orderType);
        this.context.getExecutor().submit(task);
    }
    @Override
    public final void createAlipayOrder(int orderType, long targetId, double amount,
            ServiceListener listener) {
        Runnable task = new AlipayTask(this, listener, targetId, amount,orderType);
        this.context.getExecutor().submit(task);
    }
    
    @Override
    public final void createOrder(long id, ServiceListener listener) {
        // createOrder and requestPayOrder both take an id but submit different tasks.
        Runnable task = new CashPayTask(this, listener, id);
        this.context.getExecutor().submit(task);
    }
    
    @Override
    public final void getOrderList(long currentId, int limit, ServiceListener listener) {
        Runnable task = new GetTransactionsTask(this, listener, currentId, 20);
        this.context.getExecutor().submit(task);
    }

    @Override
    public final void deleteBank(long id, ServiceListener listener) {
        Runnable task = new DeleteBankTask(this, listener, id);
        this.context.getExecutor().submit(task);
    }

    @Override
    public final void requestBankList(ServiceListener listener) {
        Runnable task = new BankListTask(this, listener);
        this.context.getExecutor().submit(task);
    }

    @Override
    public final void getMyPackage(ServiceListener listener) {
        // After this task succeeds, the session's LoginUser holds the new balances before the
        // listener is called.
        Runnable task = new GetMyPackageTask(this, listener);
        this.context.getExecutor().submit(task);
    }

    @Override
    public final void addBank(int type,String name,String account, ServiceListener listener) {
        	Runnable task = new AddBankTask(this, listener,type,name,account);
            this.context.getExecutor().submit(task);
    }

    @Override
    public final void getMemberInfo(long id, ServiceListener listener) {
        	// The result arrives as a User object in the success callback, not as a code.
        	Runnable task = new GetMemberInfoTask(this, listener,id);
            this.context.getExecutor().submit(task);
    }
}
