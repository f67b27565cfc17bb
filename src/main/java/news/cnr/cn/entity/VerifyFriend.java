/*
 * Read-only holder for a pending friend request: the requester's id, nickname and avatar.
 */
package news.cnr.cn.entity;

/**
 * 待验证的加好友请求
 */
public class VerifyFriend extends BaseEntity {

	private static final long serialVersionUID = 4872599704372333983L;

	private int id;// 请求人Id
	private String nick_name;// 昵称
	private String head_pic;// 头像

	public int getId() {
		return id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getHead_pic() {
		return head_pic;
	}
}
