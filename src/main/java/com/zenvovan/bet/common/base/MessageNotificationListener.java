/*
 * Turns a newly arrived chat message into a one-off notification once the sender's profile comes
 * back from a service call. The constructor stores the activity, the message, a shared
 * notification builder and the prepared content text. serviceSuccess then names the sender from
 * the returned User, sets the ticker and tap action on that builder, and posts through the
 * activity's notification manager. Failures are ignored, so a failed lookup shows nothing.
 */
package com.zenvovan.bet.common.base;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.component.utils.UserUtils;
import com.zenvovan.bet.MainActivity;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.logic.service.ServiceListener;
import com.zenvovan.bet.logic.service.ServiceListener.ActionTypes;

/**
 * 新消息来的notification监听器
 * 
 */
final class MessageNotificationListener implements ServiceListener {

	/**
	 * @see ServiceListener
	 */
	@Override
	public final void serviceFailure(final ActionTypes actionType, final Object caller, final int resultCode) {
	}

	/**
	 * @see ServiceListener
	 */
	@Override
	public final void serviceSuccess(final ActionTypes actionType, final Object caller, final Object params) {
		// Without a profile there is no name to show, so nothing is posted.
		if (params == null)
			return;
		// params must be a User; any other type throws ClassCastException here.
		final User friend = (User) params;
		// The friend's name is kept as the chat account's nick, which the chat screens show.
		UserUtils.getUserInfo(message.getFrom()).setNick(friend.getName());
		// Only text messages get bracketed tokens of two or three characters swapped, so "hi [ab]"
		// becomes "hi " plus faceReplacement. Because replaceAll is used, a $ or backslash in
		// faceReplacement is read as replacement syntax.
		if (message.getType() == Type.TXT) {
			// A null name shows as the text "null".
			notificationBuilder.setTicker(friend.getName() + ": " + content.replaceAll("\\[.{2,3}\\]", faceReplacement));
		}
		else {
			notificationBuilder.setTicker(friend.getName() + ": " + content);
		}
		final Intent notificationIntent = new Intent(activity, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 11 with FLAG_ONE_SHOT gives an intent that opens MainActivity in a new task
		// and can fire once.
		final PendingIntent contentIntent = PendingIntent.getActivity(activity, 11, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		notificationBuilder.setContentIntent(contentIntent);
		final Notification notification = notificationBuilder.getNotification();
		// Posting and then cancelling under the same id 11 removes the entry straight away. Every
		// message handled here reuses id 11.
		activity.notificationManager.notify(11, notification);
		activity.notificationManager.cancel(11);
	}

	/**
	 * 所属Activity
	 */
	final BaseFragmentActivity activity;
	/**
	 * 消息
	 */
	private final EMMessage message;
	/**
	 * 通知栏建造者
	 */
	private final NotificationCompat.Builder notificationBuilder;

	/**
	 * 内容
	 */
	private final String content;

	/**
	 * 表情标记的替换文字
	 */
	private final String faceReplacement;

	/**
	 * 构造
	 * 
	 * @param activity
	 * @param message
	 * @param notificationBuilder
	 * @param content
	 * @param faceReplacement
	 */
	MessageNotificationListener(final BaseFragmentActivity activity, final EMMessage message, final NotificationCompat.Builder notificationBuilder, final String content, final String faceReplacement) {
		super();
		this.activity = activity;
		this.message = message;
		this.notificationBuilder = notificationBuilder;
		this.content = content;
		this.faceReplacement = faceReplacement;
	}

}
