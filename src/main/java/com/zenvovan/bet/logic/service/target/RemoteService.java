/*
 * Front end for target operations: each public method wraps its arguments in a Runnable task,
 * submits it to the executor from ServiceContext and returns at once. The tasks run later on that
 * executor. They reach back into this object for auth headers, for the parameter helpers and for
 * the listener notifications inherited from ServiceBase, and they read mainLogic to build headers
 * and refresh the balance. Results never come back as return values; every outcome reaches the
 * caller only through the ServiceListener passed in.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.common.bean.MytargetData;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.ServiceContext;
import com.zenvovan.bet.logic.service.MyTargetService;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

public class RemoteService extends ServiceBase implements MyTargetService {

    @SuppressWarnings("unused")
    private static final String TAG = RemoteService.class.getCanonicalName();

    /**
     * Supplies the executor on every call; it is asked for the executor each time, not cached.
     */
    private ServiceContext taskManager;
    /**
     * Package-private so the tasks in this package can read it directly, as DeleteTargetTask and
     * PublishTargetTask do for headers and balance updates.
     */
    AppLogic mainLogic;

    /**
     * Both collaborators are kept as given, and nothing is submitted until one of the fetch or
     * action methods is called.
     */
    public RemoteService(AppLogic betApp, ServiceContext taskManager) {
        this.mainLogic = betApp;
        this.taskManager = taskManager;
    }

    @Override
    public final void fetchMytargetDataDesc(ServiceListener listener) {
        Runnable task = new FetchMytargetDataDescTask(this, listener);
        // Submitting only queues the work; the listener is called from inside the task, not from
        // this method.
        taskManager.getExecutor().submit(task);
    }

    @Override
    public final void fetchMyTargets(long offset, int size, MytargetData data, ServiceListener listener) {
        Runnable task = new FetchMyTargetsTask(this, data, offset,
                listener, 20);
        taskManager.getExecutor().submit(task);
    }

    @Override
    public final void getHeTargetList(long memberId, long offset, int size,
                           ServiceListener listener) {

        Runnable task = new MemberTargetListTask(this, listener, memberId, offset, 20);
        taskManager.getExecutor().submit(task);

    }

    @Override
    public final void fetchMatchingTargets(long offset, int size, ServiceListener listener) {

        Runnable task = new FetchMatchingTargetsTask(this, listener, offset,
                20);
        taskManager.getExecutor().submit(task);
    }


    @Override
    public final void addImageProve(long targetId, String comment,
                              String path, ServiceListener listener) {

        // The task takes targetId before the listener, unlike this method's own argument order.
        Runnable task = new AddImageProveTask(this,
                targetId, listener, comment, path);
        taskManager.getExecutor().submit(task);

    }

    @Override
    public final void requestTargetDetail(long targetId,
                                    ServiceListener listener) {
        Runnable task = new TargetDetailTask(this, listener, targetId);
        taskManager.getExecutor().submit(task);
    }

    @Override
    public final void fetchJoinedTargets(long offset, final int size,
                                   ServiceListener listener) {
        Runnable task = new FetchJoinedTargetsTask(this, listener, offset,
                20);
        taskManager.getExecutor().submit(task);
    }

    @Override
    public final void fetchWonTargets(long offset, int size, ServiceListener listener) {
        Runnable task = new FetchWonTargetsTask(this, listener, offset,
                20);
        taskManager.getExecutor().submit(task);
    }

    @Override
    public final void deleteTarget(long targetId,
                                    ServiceListener listener) {

        // The same listener receives either the success or the failure callback from
        // DeleteTargetTask.
        Runnable task = new DeleteTargetTask(this, listener, targetId);
        taskManager.getExecutor().submit(task);
    }


    @Override
    public final void publishTarget(String content,
                                     String endTime, String balance, String resources, ServiceListener listener) {

        // The four strings reach the server unchanged; no parsing or checking happens on this
        // side.
        Runnable task = new PublishTargetTask(this, listener, content, endTime,
                balance, resources);
        taskManager.getExecutor().submit(task);


    }

    @Override
    public final void fetchBlockedTargets(long offset, int size,
                                    ServiceListener listener) {
        Runnable task = new FetchBlockedTargetsTask(this, listener, offset,
                20);
        taskManager.getExecutor().submit(task);
    }

    @Override
    public final void fetchJoiningTargets(long offset, int size, ServiceListener listener) {

        Runnable task = new JoinTargetListTask(this, listener, offset, 20);
        taskManager.getExecutor().submit(task);
    }

    @Override
    public final void inviteSuperUser(long targetId, String content, ServiceListener listener) {
        Runnable task = new InviteSuperUserTask(this, listener, targetId, content);
        taskManager.getExecutor().submit(task);
    }

}
