// Stand-in for Umeng sign-in's QQ handler; the stand-in needs no app id or key.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5657);
	}
}
