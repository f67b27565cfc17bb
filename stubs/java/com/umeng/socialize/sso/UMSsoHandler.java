// Stand-in for Umeng sign-in's handler of a platform's own sign-in screen, found by its request code.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** The stand-in signs in without opening the platform's app, so no result is awaited here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
