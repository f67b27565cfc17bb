// Stand-in for Umeng push's notification click handler: the default action for each kind of click.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** Opens the app as its launcher would. */
	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the message's url in a browser. */
	public void openUrl(Context context, UMessage msg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the activity whose class name the message carries. */
	public void openActivity(Context context, UMessage msg) {
		Intent intent = new Intent().setClassName(context, msg.activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** A custom action is the app's to handle; by default nothing happens. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
