/*
 * Read-only holder for live-room details: the stream URL, the screen orientation, the chat-room
 * address and whether comments are enabled.
 */
package news.cnr.cn.entity;

/**
 * 直播详情：视频流、屏幕方向、聊天室地址、评论开关
 */
public class LiveDetailReportTopEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String livestream;// 视频流地址
	/**
	 * Orientation is a string, so compare it with "1" rather than with the int 1.
	 */
	private String broad_direction;// "1"横屏，其他竖屏
	private String roominfo;// 聊天室地址，host:port/path
	private boolean isComment;// 是否开启评论

	public String getLivestream() {
		return livestream;
	}

	public String getBroad_direction() {
		return broad_direction;
	}

	public String getRoominfo() {
		return roominfo;
	}

	public boolean isComment() {
		return isComment;
	}
}
