// Stand-in for Umeng push's agent. No push server can be had: it keeps the enabled state and the
// handlers the app sets, and deliver/click hand a message to them as a pushed message would be.
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private boolean enabled;
	private int notifyId;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context;
	}

	/** One agent per application: a new application (process) starts with a new agent. */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Start statistics go to the push server, which the stand-in has not. */
	public void onAppStart() {
	}

	/** Quiet hours only silence sound and vibration; the stand-in's notifications make none. */
	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** A message pushed to this device: dropped while push is disabled. */
	public void deliver(UMessage msg) {
		if (!enabled) {
			return;
		}
		if ("custom".equals(msg.display_type)) {
			messageHandler.dealWithCustomMessage(context, msg);
		} else {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(++notifyId, messageHandler.getNotification(context, msg));
		}
	}

	/** The user taps the message's notification. */
	public void click(UMessage msg) {
		if ("go_url".equals(msg.after_open)) {
			clickHandler.openUrl(context, msg);
		} else if ("go_activity".equals(msg.after_open)) {
			clickHandler.openActivity(context, msg);
		} else if ("go_custom".equals(msg.after_open)) {
			clickHandler.dealWithCustomAction(context, msg);
		} else {
			clickHandler.launchApp(context, msg);
		}
	}
}
