/*
 * Read-only holder for a reporter's detail: id, avatar, nickname, grade name and points, plus
 * counts of participations, accepted reports and likes received.
 */
package news.cnr.cn.entity;

/**
 * 记者（报道人）详情
 */
public class PersonDetailEntity extends BaseEntity {

	private static final long serialVersionUID = -3869525486179945698L;

	private int id;// 记者（用户）Id
	private String head_pic;// 头像
	private String nick_name;// 昵称
	private String grade_name;// 等级名称
	/**
	 * Points are text while the three counts below are ints, so this one must be parsed before any
	 * arithmetic.
	 */
	private String integral;// 积分
	private int total;// 参与数
	private int accept;// 采用数
	private int praise_count;// 被赞数

	public int getId() {
		return id;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public String getIntegral() {
		return integral;
	}

	public int getTotal() {
		return total;
	}

	public int getAccept() {
		return accept;
	}

	public int getPraise_count() {
		return praise_count;
	}
}
