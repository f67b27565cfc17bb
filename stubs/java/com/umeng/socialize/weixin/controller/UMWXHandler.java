// Stand-in for Umeng sign-in's WeChat handler; the stand-in needs no app id or secret.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(5658);
	}
}
