package news.cnr.cn.servers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.entity.LoginEntity;
import news.cnr.cn.utils.SharedPreferencesUtil;

/**
 * 获取好友验证及私信：登录状态下定时按设备号取个人信息中的未读私信数(sxtotal)和待验证好友数(yztotal)，
 * 数目有变且不为 0 时发通知，点击打开个人中心(UserActivity，"name" 为 "service"，返回时回到首页)。
 */
public class getFriendAndMessageService extends Service {
	private static final long PERIOD = 5 * 60 * 1000;// 查询间隔
	private static final String CHANNEL_ID = "friend_message";
	private static final int NOTIFICATION_ID = 1;

	private Handler handler = new Handler();
	private int lastSum = 0;// 上次通知时的数目

	private Runnable task = new Runnable() {
		@Override
		public void run() {
			fetch();
			handler.postDelayed(this, PERIOD);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(task);
		handler.post(task);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(task);
		super.onDestroy();
	}

	private void fetch() {
		if (!SharedPreferencesUtil.getLogininfo(this)) {
			return;
		}
		new NetWorkController(this, new NetWorkController.NetWorkCallBack() {
			@Override
			public <T> void loadDone(T entity) {
				try {
					int letters = Integer.parseInt(((LoginEntity) entity).getSxtotal());
					int verifies = Integer.parseInt(((LoginEntity) entity).getYztotal());
					if (letters + verifies != lastSum && letters + verifies > 0) {
						showNotification(letters, verifies);
					}
					lastSum = letters + verifies;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			@Override
			public <T> void loadDone(List<T> list) {
			}

			@Override
			public void respCode(String code) {
			}
		}, false).getPersonDetailByDevice();
	}

	private void showNotification(int letters, int verifies) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "好友与私信",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = new Intent(this, UserActivity.class);
		intent.putExtra("name", "service");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle("好友与私信")
				.setContentText("您有" + letters + "条未读私信，" + verifies + "条好友验证")
				.setContentIntent(pi)
				.setAutoCancel(true);
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}
