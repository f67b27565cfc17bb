/*
 * Read-only holder for the logged-in user: id, nickname, avatar, sex, phone, email and user type.
 * It also carries the counts of unread private letters and of pending friend verifications.
 */
package news.cnr.cn.entity;

/**
 * 登录用户信息
 */
public class LoginEntity extends BaseEntity {

	private static final long serialVersionUID = 8646428242351771231L;

	private int id;// 用户id
	private String nick_name;// 昵称
	private String head_pic;// 头像地址
	private String sex;// 0-女，1-男
	private String phone;// 手机号
	private String email;// 邮箱
	private int user_type;// 用户类型
	/**
	 * Both counts are strings, so they must be parsed before comparing them with zero.
	 */
	private String sxtotal;// 未读私信数
	private String yztotal;// 未处理的好友验证数

	public int getId() {
		return id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getSex() {
		return sex;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public int getUser_type() {
		return user_type;
	}

	public String getSxtotal() {
		return sxtotal;
	}

	public String getYztotal() {
		return yztotal;
	}
}
