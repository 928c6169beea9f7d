/*
 * Implements LoginService by wrapping each call's arguments in a Runnable task and submitting it
 * to the executor from ServiceContext, so every method returns at once. The task does the HTTP
 * work and then posts the outcome to the listener through the ServiceBase methods this class
 * inherits. Tasks reach back through this object for headers, the notify methods and the app
 * field.
 */
package com.zenvovan.bet.logic.service.target;

import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.logic.ServiceContext;
import com.zenvovan.bet.logic.service.LoginService;
import com.zenvovan.bet.logic.service.ServiceBase;
import com.zenvovan.bet.logic.service.ServiceListener;

public class AsyncLoginService extends ServiceBase
  implements LoginService
{
  /**
   * Package-visible so tasks can reach AppLogic; OAuthLoginTask stores the logged-in user through
   * it.
   */
  AppLogic app;
  private static final String TAG = AsyncLoginService.class.getCanonicalName();
  /**
   * Supplies the executor that every call submits to. Each call is submitted on its own, so two
   * calls made in a row may finish in either order unless the executor runs only one task at a
   * time.
   */
  private ServiceContext taskManager;

  public AsyncLoginService(AppLogic app, ServiceContext taskManager)
  {
    this.app = app;
    this.taskManager = taskManager;
  }

  public final void getUploadTokenPic(String suffix, String type, ServiceListener callback)
  {
    UploadPicTokenTask task = new UploadPicTokenTask(this, callback, suffix, type);
    // The Future returned by submit is dropped; results come only through the callback.
    this.taskManager.getExecutor().submit(task);
  }

public final void oAuthLogin(int oauthType, String openId, String accessToken,
			String expiresIn, String refreshToken, ServiceListener callback) {
		OAuthLoginTask task = new OAuthLoginTask(this, oauthType,
				callback, openId, accessToken, expiresIn, refreshToken);

		this.taskManager.getExecutor().submit(task);
}

  public final void getNotifications(long currentId, int limit, ServiceListener callback)
  {
    this.taskManager.getExecutor().submit(new NotificationListTask(this, callback, currentId, limit));
  }

  public final void readNotification(long id, ServiceListener callback)
  {
    // Read, delete and clear share one task type that differs only in its action tag, its endpoint
    // and its id.
    this.taskManager.getExecutor().submit(new NotificationTask(this, callback,
        ServiceListener.ActionTypes.READ_NOTIFLY, "http://203.0.113.10:813/api/notification/read", id));
  }

  public final void deleteNotification(long id, ServiceListener callback)
  {
    this.taskManager.getExecutor().submit(new NotificationTask(this, callback,
        ServiceListener.ActionTypes.DEL_NOTIFICATION, "http://203.0.113.10:813/api/notification/del", id));
  }

  public final void clearNotifications(ServiceListener callback)
  {
    // Clearing names no single notification, so 0 fills the id slot.
    this.taskManager.getExecutor().submit(new NotificationTask(this, callback,
        ServiceListener.ActionTypes.CLEAR_ALL_NOTIFICATION, "http://203.0.113.10:813/api/notification/clear", 0));
  }

  /** field is one of the member's details: name, sex, signature or constellation. */
  public final void updateMemberDetail(String field, String value, ServiceListener callback)
  {
    this.taskManager.getExecutor().submit(new UpdateMemberDetailTask(this, callback, field, value));
  }

  public final void getBindPhoneCode(String phone, ServiceListener callback)
  {
    // Uses the same task as getConfirmCode, but with a null type in place of the caller's type.
    this.taskManager.getExecutor().submit(new SendCodeTask(this, callback, phone, null));
  }

  public final void bindPhone(String phone, String code, ServiceListener callback)
  {
    this.taskManager.getExecutor().submit(new BindPhoneTask(this, callback, phone, code));
  }

  /** type "login" for the login password, "pay" for the pay password. */
  public final void getConfirmCode(String phone, String type, ServiceListener callback)
  {
    this.taskManager.getExecutor().submit(new SendCodeTask(this, callback, phone, type));
  }

  public final void updatePassword(String type, String phone, String code, String password, ServiceListener callback)
  {
    this.taskManager.getExecutor().submit(new UpdatePasswordTask(this, callback, type, phone, code, password));
  }

  public final void feedback(String content, ServiceListener callback)
  {
    this.taskManager.getExecutor().submit(new FeedbackTask(this, callback, content));
  }
}
