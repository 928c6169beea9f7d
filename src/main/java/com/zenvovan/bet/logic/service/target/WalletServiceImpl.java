package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.ServiceContext;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.TargetService;

public class WalletServiceImpl extends ServiceBase implements TargetService {

    private static final String TAG = WalletServiceImpl.class.getCanonicalName();

    AppLogic session;
    private ServiceContext context;

    public WalletServiceImpl(AppLogic session, ServiceContext context) {
        this.session = session;
        this.context = context;
    }

    @Override
    public final void publishTarget(double amount,  int type,String pwd, String account,
            final ServiceListener listener) {
        Runnable task = new WithdrawTask(this, listener, amount,  type,pwd, account);
        Thread thread = new Thread(task);
        this.context.getExecutor().submit(thread);
    }
    
    @Override
    public final void likeTarget(long id, ServiceListener listener) {
        Runnable task = new CashPayJoinTargetTask(this, listener, id);
        Thread thread = new Thread(task);
        this.context.getExecutor().submit(thread);
    }
    @Override
    public final void payTarget(int platformType,long targetId, double amount, ServiceListener listener) {
        Runnable task = new WeixinPayTask(this, listener, targetId, amount,platformType);
        Thread thread = new Thread(task);
        this.context.getExecutor().submit(thread);
    }
    @Override
    public final void refundTarget(int platformType, long targetId, double amount,
            ServiceListener listener) {
        Runnable task = new AlipayTask(this, listener, targetId, amount,platformType);
        Thread thread = new Thread(task);
        this.context.getExecutor().submit(thread);
    }
    
    @Override
    public final void deleteTarget(long id, ServiceListener listener) {
        Runnable task = new CashPayTask(this, listener, id);
        Thread thread = new Thread(task);
        this.context.getExecutor().submit(thread);
    }
    
    @Override
    public final void setTargetStatus(long deviceId, int targetId, ServiceListener listener) {
        Runnable task = new GetTransactionsTask(this, listener, deviceId, 20);
        Thread thread = new Thread(task);
        this.context.getExecutor().submit(thread);
    }

    @Override
    public final void fetchTargetDetail(long id, ServiceListener listener) {
        Runnable task = new DeleteBankTask(this, listener, id);
        Thread thread = new Thread(task);
        this.context.getExecutor().submit(thread);
    }

    @Override
    public final void fetchTargetTypes(ServiceListener listener) {
        Runnable task = new BankListTask(this, listener);
        Thread thread = new Thread(task);
        this.context.getExecutor().submit(thread);
    }

    @Override
    public final void fetchTargetList(ServiceListener listener) {
        Runnable task = new GetMyPackageTask(this, listener);
        Thread thread = new Thread(task);
        this.context.getExecutor().submit(thread);
    }

    @Override
    public final void bindAccount(int bankId,String name,String account, ServiceListener listener) {
        	Runnable task = new AddBankTask(this, listener,bankId,name,account);
            Thread thread = new Thread(task);
            this.context.getExecutor().submit(thread);
    }

    @Override
    public final void unlikeTarget(long id, ServiceListener listener) {
        	Runnable task = new GetMemberInfoTask(this, listener,id);
            Thread thread = new Thread(task);
            this.context.getExecutor().submit(thread);
    }
}
