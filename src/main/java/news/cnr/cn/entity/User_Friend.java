/*
 * Read-only holder for one friend: the friend's id, nickname and avatar URL.
 */
package news.cnr.cn.entity;

/**
 * 好友
 */
public class User_Friend extends BaseEntity {

	private static final long serialVersionUID = 7212573353548051899L;

	private int friendId;// 好友Id
	private String nick_name;// 昵称
	private String head_pic;// 头像

	public int getFriendId() {
		return friendId;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getHead_pic() {
		return head_pic;
	}
}
