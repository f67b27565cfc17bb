/*
 * Read-only holder for a user found by nickname: id, nickname and avatar, stored under camel-case
 * field names.
 */
package news.cnr.cn.entity;

/**
 * 按昵称搜到的用户
 */
public class User_Search extends BaseEntity {

	private static final long serialVersionUID = -5752321829001948258L;

	private int id;// 用户Id
	private String nickName;// 昵称
	private String headPic;// 头像

	public int getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadPic() {
		return headPic;
	}
}
