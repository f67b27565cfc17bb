/*
 * Read-only holder for a most-liked friend of a tracked item: avatar, nickname, description and a
 * user type held as an int.
 */
package news.cnr.cn.entity;

/**
 * 跟踪里点赞最多的好友
 */
public class TopInqFriendsEntity extends BaseEntity {

	private static final long serialVersionUID = 3950384432319009485L;

	private String head_pic;// 头像
	private String nick_name;// 昵称
	private int user_type;// 4-记者，5-主持人，其余为网友
	private String descr;// 身份描述

	public String getHead_pic() {
		return head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public int getUser_type() {
		return user_type;
	}

	public String getDescr() {
		return descr;
	}
}
