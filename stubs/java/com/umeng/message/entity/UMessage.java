// Stand-in for Umeng push's message entity: the fields of a delivered push message that the app reads.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	public String title;
	public String text;
	public String custom;
	/** "custom" hands the message to dealWithCustomMessage; anything else makes a notification. */
	public String display_type;
	/** What a click does: "go_app", "go_url", "go_activity" or "go_custom". */
	public String after_open;
	public String url;
	public String activity;
	public int builder_id;
	public Map<String, String> extra = new HashMap<String, String>();
}
