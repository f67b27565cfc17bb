/*
 * Process-wide application object that holds state shared across screens and sets up app-wide
 * services at startup. Its onCreate starts crash reporting, stores itself in a static field,
 * builds the resolution helper and the image loader with its fallback images, and then registers
 * two push handlers. The click handler opens a news or clue-track detail screen from a push's
 * extras. The message handler builds a custom notification layout for one builder id. Most other
 * members are plain getters and setters, so screens exchange values only by writing and reading
 * this one instance, and every read sees the last write.
 */
package news.cnr.cn;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.entity.LoginEntity;
import news.cnr.cn.fragment.CNRBaseFragment;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;

public class HiveViewCNRApplication extends Application {
	private ResolutionUtil resolution;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig config;
	/**
	 * Set in onCreate; getInstance and getInstances both return it, so both return null until
	 * onCreate has run.
	 */
	private static HiveViewCNRApplication application;
	private RequestQueue queue;
	// 广播地址
	private String broadCastUrl = null;
	private boolean mediaServiceStart = false;
	private String apiKey;
	private boolean isOffline;
	private Intent intentService;
	private CNRBaseFragment fragment;
	private int fgType = -1;
	private int canReF = -1;
	private boolean isFirstVisibleItem = true;
//	用于被访问者的type
	private int commentType = 1;
//	用于帐号管理的type
	private int type_rdzw = 0;
	private boolean isFocus = false;
	public int clearCacheTag = 0;
	/**
	 * Static so it can be called with any context, even before the application instance exists; it
	 * asks the WindowManager for the default display and returns its width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	public boolean isFocus() {
        return isFocus;
    }
    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }
    public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}

	public HomeCourtcontentActivity getTrackcontentActivity() {
		return trackcontentActivity;
	}

	public void setTrackcontentActivity(
			HomeCourtcontentActivity trackcontentActivity) {
		this.trackcontentActivity = trackcontentActivity;
	}

	/**
	 * Holds whichever activity instance was last passed to the setter; this class only stores and
	 * returns it.
	 */
	private HomeCourtcontentActivity trackcontentActivity;

	private LatLng latlng;
	public LatLng getLatlng() {
		return latlng;
	}

	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}

	private long curTime;
	public long getCurTime() {
		return curTime;
	}
	public void setCurTime(long curTime) {
		this.curTime = curTime;
	}
	private float curx,cury;
	public float getCurx() {
		return curx;
	}

	public void setCurx(float curx) {
		this.curx = curx;
	}

	public float getCury() {
		return cury;
	}

	public void setCury(float cury) {
		this.cury = cury;
	}
	private String moreChnNewsUrl;
	
	public String getMoreChnNewsUrl() {
		return moreChnNewsUrl;
	}

	public void setMoreChnNewsUrl(String moreChnNewsUrl) {
		this.moreChnNewsUrl = moreChnNewsUrl;
	}
	// 更多频道
	private boolean moreChnNews=false;
	
	public boolean isMoreChnNews() {
		return moreChnNews;
	}

	public void setMoreChnNews(boolean moreChnNews) {
		this.moreChnNews = moreChnNews;
	}
	// 音频播放器
	private MediaPlayer mPlayer;

	public MediaPlayer getmPlayer() {
		return mPlayer;
	}

	public void setmPlayer(MediaPlayer mPlayer) {
		this.mPlayer = mPlayer;
	}

	public boolean isFirstVisibleItem() {
		return isFirstVisibleItem;
	}

	public void setFirstVisibleItem(boolean isFirstVisibleItem) {
		this.isFirstVisibleItem = isFirstVisibleItem;
	}

	public int getType_rdzw() {
		return type_rdzw;
	}

	public void setType_rdzw(int type_rdzw) {
		this.type_rdzw = type_rdzw;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化Bugly崩溃上报
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// Assigned after the crash-report setup and before anything else, so later code in
		// onCreate and any caller of getInstance get this instance.
		application = this;
		resolution = new ResolutionUtil(getApplicationContext());
		bitmapUtils = new BitmapUtils(getApplicationContext());

		// 默认加载失败的图片
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.cnr_background);

		bitmapUtils.configDefaultLoadingImage(R.drawable.cnr_background);

		// A separate display config whose loading drawable is that same background; callers fetch
		// it through getConfig, and setConfig can replace it for every later reader.
		config = new BitmapDisplayConfig();

		// 默认加载中的图片
		Drawable drawable = getResources().getDrawable(
				R.drawable.cnr_background);
		config.setLoadingDrawable(drawable);
		/**
		 * 通知栏点击事件
		 */
		NotifactionClickHandler();
		/**
		 * 自定义推送小视图处理
		 */
		setMessageHandler();
	}
	public ArrayList<String> getImgUrlList() {
		return imgUrlList;
	}
	public void setImgUrlList(ArrayList<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	private ArrayList<String> imgUrlList;
	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}
	
	public BitmapDisplayConfig getConfig() {
		return config;
	}
	public void setConfig(BitmapDisplayConfig config) {
		this.config = config;
	}

	public int getCanReF() {
		return canReF;
	}

	public void setCanReF(int canReF) {
		this.canReF = canReF;
	}
	private String extend_url;
	public String getExtend_url() {
		return extend_url;
	}

	public void setExtend_url(String extend_url) {
		this.extend_url = extend_url;
	}
	private ListView newsFragmentListView;
	public ListView getNewsFragmentListView() {
		return newsFragmentListView;
	}
	public void setNewsFragmentListView(ListView newsFragmentListView) {
		this.newsFragmentListView = newsFragmentListView;
	}
	public static HiveViewCNRApplication getInstances() {
		return application;
	}

	public static HiveViewCNRApplication getInstance() {
		return application;
	}

	public boolean isIslogin(Context context) {
		return SharedPreferencesUtil.getLogininfo(context);
	}

	/**
	 * The signed-in user as the login saved it (id, nick name, head picture); id 0 when signed out.
	 */
	public LoginEntity getUserEntity(Context context) {
		// Builds a JSON object from three stored user-info values, keyed "6", "1" and "0", then
		// lets Gson map it to LoginEntity. An empty id is left out rather than added, so the
		// entity keeps its field default.
		JsonObject user = new JsonObject();
		String id = SharedPreferencesUtil.getUserInfo(context, "6");
		if (!TextUtils.isEmpty(id)) {
			user.addProperty("id", id);
		}
		user.addProperty("nick_name", SharedPreferencesUtil.getUserInfo(context, "1"));
		user.addProperty("head_pic", SharedPreferencesUtil.getUserInfo(context, "0"));
		return new Gson().fromJson(user, LoginEntity.class);
	}

	/** The app's one request queue: the splash screen sets it, and it is made here if it is not yet. */
	public RequestQueue getQueue() {
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		return queue;
	}

	public void setQueue(RequestQueue queue) {
		this.queue = queue;
	}

	public ResolutionUtil getResolution() {
		return resolution;
	}

	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}
	public String getBroadCastUrl() {
		return broadCastUrl;
	}

	public void setBroadCastUrl(String broadCastUrl) {
		this.broadCastUrl = broadCastUrl;
	}

	public boolean isMediaServiceStart() {
		return mediaServiceStart;
	}

	public void setMediaServiceStart(boolean mediaServiceStart) {
		this.mediaServiceStart = mediaServiceStart;
	}

	public String getApiKey() {
		// A non-empty in-memory key wins; when it is null or empty the stored key is read again on
		// every call, so setApiKey(null) falls back to the stored value.
		return TextUtils.isEmpty(apiKey) ? SharedPreferencesUtil
				.getApikey(this) : apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public boolean isOffline() {
		return isOffline;
	}

	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}

	public Intent getIntentService() {
		return intentService;
	}

	public void setIntentService(Intent intentService) {
		this.intentService = intentService;
	}

	public CNRBaseFragment getFragment() {
		return fragment;
	}

	public void setFragment(CNRBaseFragment fragment) {
		this.fragment = fragment;
	}

	public int getFgType() {
		return fgType;
	}

	public void setFgType(int fgType) {
		this.fgType = fgType;
	}

	/*
	 * 推送消息，处理 消息通知的行为 UmengNotificationClickHandler是在BroadcastReceiver中被调用，
	 * 故 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
	 */
	private void NotifactionClickHandler() {
		// Each override below logs the message's custom payload; only launchApp adds routing of
		// its own.
		UmengNotificationClickHandler notifyClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				com.umeng.common.message.Log.e("TAG", "自定义消息内容:"+msg.custom);
			}

			@Override
			public void openActivity(Context context, UMessage msg) {
				com.umeng.common.message.Log.e("TAG","openActivity:"+msg.custom);
				// Logs first, then lets the library perform its default activity opening.
				super.openActivity(context, msg);
			}

			@Override
			public void openUrl(Context context, UMessage msg) {
				super.openUrl(context, msg);
				com.umeng.common.message.Log.e("TAG","openUrl"+msg.custom);
			}

			@Override
			public void launchApp(Context context, UMessage msg) {
				com.umeng.common.message.Log.e("TAG","launchApp"+msg.custom);
				// The default launch runs first, so any detail screen started below opens on top
				// of the launched app.
				super.launchApp(context, msg);
				// Every extra key and value is logged before routing; the cast assumes the extras
				// map holds strings.
				HashMap<String, String> extraHashMap = (HashMap<String, String>) msg.extra;
				Iterator iter = extraHashMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key = (String) entry.getKey();
					String val = (String) entry.getValue();
					android.util.Log.e("TAG",key+"\n"+val);
				}
				// Without a numeric "news_id" the push only launches the app; a missing or
				// unknown "type" opens no detail screen.
				int news_id;
				try {
					news_id = Integer.parseInt(extraHashMap.get("news_id"));
				} catch (NumberFormatException e) {
					return;
				}
			 String type = extraHashMap.get("type");
				String newstype = extraHashMap.get("news_type");
				String trackTitle = extraHashMap.get("inquiries_title");
				String trackDigest = extraHashMap.get("digest");
				// 在此判断推送信息类型，跳转至新闻详情页或线索轨迹详情页
				Intent intent = null;
				// The string comparison is written as "1".equals(type) so a null type falls
				// through. For extras {news_id:"42", type:"2", inquiries_title:"T", digest:"D"},
				// the track screen gets Id 42, title1 "T" and title2 "D". For type "1" the news
				// screen instead gets a Bundle with newsId 42 and the raw news_type string.
				if("1".equals(type)) {
					intent = new Intent(context,
							NewsContentActivity.class);
					Bundle bun = new Bundle();
					bun.putInt("newsId", news_id);
					bun.putString("newsType", newstype);
					intent.putExtras(bun);
				}else if("2".equals(type)) {
					intent = new Intent(context,
							HomeCourtcontentActivity.class);
					intent.putExtra("Id", news_id);
					intent.putExtra("title1", trackTitle);
					intent.putExtra("title2", trackDigest);
				}
				// 未知类型不跳转
				if (intent != null) {
					// startActivity is called on the Application, not on an Activity, so the
					// new-task flag is needed for the launch to be accepted.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		};
		// Replaces the library's default click handling with the handler above for this app's push
		// agent.
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.setNotificationClickHandler(notifyClickHandler);
	}

	/*
	 * 如果集成的友盟推送的自定义小视图，如下设置
	 */

	private void setMessageHandler() {
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public Notification getNotification(Context context,
					UMessage msg) {
				Notification mNotification;
				// Builder id 1 gets the custom layout filled with the title, the text and the
				// large icon. Every other id, including 0, uses the library's standard
				// notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							context);
					RemoteViews myNotificationView = new RemoteViews(
							context.getPackageName(),
							R.layout.notifation_styles1);
					myNotificationView.setTextViewText(R.id.notifaction_title,
							msg.title);
					myNotificationView.setTextViewText(
							R.id.notifaction_content, msg.text);
					myNotificationView.setImageViewBitmap(
							R.id.notifaction_imageview,
							getLargeIcon(context, msg));
					builder.setContent(myNotificationView);
					mNotification = builder.build();
					// The custom view is set both on the builder and directly on the built
					// notification, so the returned notification carries this layout.
					mNotification.contentView = myNotificationView;
					break;
				default:
					// 默认为0，若填写的builder_id并不存在，也使用默认。
					mNotification = super.getNotification(context, msg);
					break;
				}
				return mNotification;
			}

			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				// No custom-message handling of its own; it only defers to the library's default.
				super.dealWithCustomMessage(context, msg);
			}
		};

		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.setMessageHandler(messageHandler);
	}
}
