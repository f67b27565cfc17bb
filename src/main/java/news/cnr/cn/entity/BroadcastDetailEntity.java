/*
 * Pairs an anchor's details with a broadcast's id, name, icon and program, all as strings; unlike
 * most entities here it extends no base class and has no toString.
 */
package news.cnr.cn.entity;

public class BroadcastDetailEntity {
	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getLive_name() {
		return live_name;
	}

	public void setLive_name(String live_name) {
		this.live_name = live_name;
	}

	public String getChannel_icon() {
		return channel_icon;
	}

	public void setChannel_icon(String channel_icon) {
		this.channel_icon = channel_icon;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	/**
	 * Typed as String here, while AnchorDetailEntity keeps anchorId as an int, so values moved
	 * between the two need converting.
	 */
	private String anchorId;
	
	private String anchor_name;
	
	private String info;
	private String head_pic;
	
	private String liveId;
	
	private String live_name;
	
	private String channel_icon;
	
	/**
	 * Holds the program as a single string, not a list.
	 */
	private String program;
	
	
	public String getAnchorId() {
		return anchorId;
	}

	public void setAnchorId(String anchorId) {
		this.anchorId = anchorId;
	}

	public String getAnchor_name() {
		return anchor_name;
	}

	public void setAnchor_name(String anchor_name) {
		this.anchor_name = anchor_name;
	}

	

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	

	
	
	
}
