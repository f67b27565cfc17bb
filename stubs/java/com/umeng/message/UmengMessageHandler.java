// Stand-in for Umeng push's message handler: builds the notification for a delivered message.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	/** A plain notification with the message's title and text and the app's icon. */
	public Notification getNotification(Context context, UMessage msg) {
		return new NotificationCompat.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setAutoCancel(true)
				.build();
	}

	/** The app's icon (null when the app has none). */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
	}

	/** A custom message is the app's to handle; by default it is only logged. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
		android.util.Log.i("UmengMessageHandler", "custom message: " + msg.custom);
	}
}
