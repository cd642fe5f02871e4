/*
 * Shows a status-bar notification for new messages using a custom RemoteViews layout, plus a
 * static helper that clears every notification this app has posted. The class extends Notification
 * but builds and posts a separate NotificationCompat notification; its own fields only hold the
 * constructor inputs and the last shown values. Create it once with a context, tap intent and id,
 * then call show for each message.
 */
package com.obvovik.neng.message;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.obvovik.neng.R;
import com.obvovik.neng.common.NengApplication;

/**
 * 此类用于自定义状态栏的Notification
 */
@SuppressLint("ParcelCreator")
public class MessageNotification extends Notification {
	// 通知管理器
	NotificationManager notificationManager;
	// 上下文
	Context context;
	// 展开标题
	String title;
	// 展开内容
	String content;
	// 时间
	long timestamp = System.currentTimeMillis();
	// 通知ID
	int notificationId;
	// 自定义显示的View
	RemoteViews remoteViews = null;
	// pendingIntent
	PendingIntent contentIntent;
	// 图标
	int icon;

	// 初始化
	public MessageNotification(Context context, PendingIntent contentIntent, int notificationId) {
		this.context = context;
		this.notificationId = notificationId;
		this.contentIntent = contentIntent;
		// Cached once here so that show can post without another system-service lookup.
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void cancelAllNotifications() {
		((NotificationManager) NengApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 * 弹出Notification
	 */
	public void show(int icon, String title, String content, String time, int layoutId) {
		this.title = title;
		this.content = content;
		this.icon = icon;
		// The layout passed in must contain the four notification_* ids set below, or the setters
		// target views that do not exist.
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		remoteViews.setImageViewResource(R.id.notification_icon, icon);
		remoteViews.setTextViewText(R.id.notification_title, title);
		remoteViews.setTextViewText(R.id.notification_content, content);
		remoteViews.setTextViewText(R.id.notification_time, time);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(this.icon)
				.setContentTitle(title)
				.setContentText(content).setDefaults(Notification.DEFAULT_SOUND)
				.setVibrate(new long[] { 300L, 100L, 300L, 100L })
				.setOngoing(false)
				.setAutoCancel(true)
				.setContent(remoteViews)
				.setContentIntent(contentIntent);
		// Posting with the same notificationId replaces the earlier notification rather than
		// stacking a new one; setAutoCancel removes it when the user taps it.
		notificationManager.notify(notificationId, builder.build());
	}

}
