/*
 * Checks connectivity for an activity and, when offline, shows a warning dialog. Its buttons
 * either finish the activity or open MainActivity and then finish it. The static netDialog holds
 * the dialog shown last, and a later call dismisses it before building a new one.
 */
package news.cnr.cn.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.servers.NetWorkUtils;

/**
 * 网络状态工具类
 * 连接网络判断
 */
public class NetStateUtils {
	/**
	 * Shared by every caller of netCheck, whatever activity it comes from.
	 */
	private static AlertDialog netDialog;// 异常提示框

	/**
	 * check network
	 *网络检测
	 */
	public static Boolean netCheck(final Activity act) {
		if (!NetWorkUtils.isNetworkConnected(act)) {
			if (netDialog != null && netDialog.isShowing()) {
				netDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setTitle("警告");
			builder.setMessage("网络连接已经断开，请检查网络\n点击进入离线模式或者退出应用");
			builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					act.finish();
				}
			});

			builder.setNegativeButton("离线模式", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(act, MainActivity.class);
					act.startActivity(intent);
					act.finish();
				}
			});

			netDialog = builder.create();
			netDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// The old dialog dismissed earlier may fire this after netDialog already holds
					// a newer one; the check keeps that newer reference.
					if (netDialog == dialog) {
						netDialog = null;
					}
				}
			});
			netDialog.show();
		}

		// Connectivity is queried again here instead of reusing the first result, so the returned
		// value can differ from the one that decided on the dialog.
		return NetWorkUtils.isNetworkConnected(act);
	}

	/**
	 * 网络变化的广播
	 */
	public static class NetBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}

}
