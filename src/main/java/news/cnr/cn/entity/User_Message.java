/*
 * Read-only holder for one row of the private-letter list: sender id, nickname, avatar, message
 * and send time in milliseconds.
 */
package news.cnr.cn.entity;

/**
 * 私信列表的一项（每个发信人最近的一封）
 */
public class User_Message extends BaseEntity {

	private static final long serialVersionUID = -2434733993155493882L;

	private int friend_id;// 发信人Id
	private String nick_name;// 发信人昵称
	private String head_pic;// 发信人头像
	private String message;// 内容
	private long send_time;// 发送时间，毫秒

	public int getFriend_id() {
		return friend_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getMessage() {
		return message;
	}

	public long getSend_time() {
		return send_time;
	}
}
