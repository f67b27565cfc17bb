/*
 * Wraps the Umeng social SDK: it registers the QQ and WeChat handlers with their credentials and
 * opens a share panel for one page. app_open_share fetches the shared service, sets the text
 * through configShare and opens the panel through openSharePlatform, which shows the result as a
 * toast.
 */
package news.cnr.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 友盟分享与第三方登录工具类
 */
public class ThirdPartyUtils {
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

	private Context context;
	private String title;
	private String url;
	private String content;

	/**
	 * 新版页面的分享；分享只带文字，图片地址不用
	 */
	public ThirdPartyUtils(Context context, String title, String url, String imageUrl, String content) {
		this.context = context;
		this.title = title;
		this.url = url;
		this.content = content;
	}

	/**
	 * 打开分享面板
	 */
	public void app_open_share() {
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		// context must be an Activity or the casts throw ClassCastException; the title and content
		// are joined with nothing between them.
		configShare((Activity) context, title + content, url, service);
		openSharePlatform(service, (Activity) context);
	}

	/**
	 * 配置QQ登录和分享
	 */
	public static void configQQPlatform(Activity activity) {
		new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
	}

	/**
	 * 配置微信登录和分享
	 */
	public static void configWeiXinPlatform(Activity activity) {
		new UMWXHandler(activity, WEIXIN_APP_ID, WEIXIN_APP_SECRET).addToSocialSDK();
	}

	/**
	 * 设置分享内容：标题和链接
	 */
	public static void configShare(Activity activity, String title, String url, UMSocialService service) {
		// The link is appended directly after the title with no separator.
		service.setShareContent(title + url);
	}

	/**
	 * 打开分享面板，分享结果以提示显示
	 */
	public static void openSharePlatform(UMSocialService service, final Activity activity) {
		service.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		service.openShare(activity, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
				// 200 is the SDK's success status; any other status shows the failure toast.
				if (status == 200) {
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
