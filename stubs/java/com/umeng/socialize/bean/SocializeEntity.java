// Stand-in for Umeng share's record of a share: the service it went through and what was shared.
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String descriptor;
	public final String shareContent;

	public SocializeEntity(String descriptor, String shareContent) {
		this.descriptor = descriptor;
		this.shareContent = shareContent;
	}
}
