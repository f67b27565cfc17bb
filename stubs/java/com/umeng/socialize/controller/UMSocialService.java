// Stand-in for Umeng share and third-party sign-in. No platform can be reached: a share succeeds on
// the first platform offered, and sign-in answers, on the main thread, for the account in the system
// properties umeng.account.uid, umeng.account.name, umeng.account.icon and umeng.account.gender.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private final String descriptor;
	private String shareContent;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void openShare(Activity activity, final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		// No share panel opens in this stub, unlike Umeng's, where the user picks the platform;
		// the first configured platform is taken and the activity is ignored.
		final SHARE_MEDIA platform = getConfig().getPlatforms()[0];
		final SocializeEntity entity = new SocializeEntity(descriptor, shareContent);
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, 200, entity);
			}
		});
	}

	/**
	 * The platform's own sign-in screen never opens in this stub; the context is ignored, and
	 * onError and onCancel are never called.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		final Bundle value = new Bundle();
		value.putString("uid", System.getProperty("umeng.account.uid", "10001"));
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(value, platform);
			}
		});
	}

	/** The account's profile under the keys each platform uses. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		final Map<String, Object> info = new HashMap<String, Object>();
		String name = System.getProperty("umeng.account.name", "网友10001");
		String icon = System.getProperty("umeng.account.icon", "");
		String gender = System.getProperty("umeng.account.gender", "男");
		if (platform == SHARE_MEDIA.WEIXIN) {
			info.put("nickname", name);
			info.put("headimgurl", icon);
			info.put("sex", gender);
		} else {
			info.put("screen_name", name);
			info.put("profile_image_url", icon);
			info.put("gender", gender);
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, info);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
