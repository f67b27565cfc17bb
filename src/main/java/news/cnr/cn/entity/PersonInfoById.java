/*
 * Read-only holder for a user's avatar, nickname and points, looked up by user id; the points are
 * kept as text.
 */
package news.cnr.cn.entity;

/**
 * 按用户Id取得的用户信息
 */
public class PersonInfoById extends BaseEntity {

	private static final long serialVersionUID = 8776224380516357848L;

	private String head_pic;// 头像
	private String nick_name;// 昵称
	private String integral;// 积分

	public String getHead_pic() {
		return head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getIntegral() {
		return integral;
	}
}
