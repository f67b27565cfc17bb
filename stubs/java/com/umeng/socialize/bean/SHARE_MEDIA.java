// Stand-in for Umeng share's platform list; a platform's string form is its lower-case name.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

	@Override
	public String toString() {
		return name().toLowerCase(Locale.US);
	}
}
