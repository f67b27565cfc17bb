/*
 * Holds one anchor's profile, the anchor's albums and the current user's follow status as plain
 * fields behind getters and setters, with no checks or derived values.
 */
package news.cnr.cn.entity;

import java.util.List;

public class AnchorDetailEntity extends BaseEntity {

	private static final long serialVersionUID = 1610823497574520743L;

	private int anchorId;
	private String anchor_name;
	private String info;
	private String head_pic;
	private String sex; //M表示男，F表示女，N表示未知
	/**
	 * Stays null until setList is called, and the setter keeps the caller's list itself, so later
	 * changes to that list show through getList.
	 */
	private List<AlbumEntity> list;
	//当前用户与关注主播的关系，1-他关注当前用户，2-他和当前用户相互关注，3-当前用户关注他
	private String friend_type;
	//用户是否已经关注当前主播 1 已关注，0 未关注
	private String attent_type;
	public int getAnchorId() {
		return anchorId;
	}
	public void setAnchorId(int anchorId) {
		this.anchorId = anchorId;
	}
	public String getAnchor_name() {
		return anchor_name;
	}
	public void setAnchor_name(String anchor_name) {
		this.anchor_name = anchor_name;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public List<AlbumEntity> getList() {
		return list;
	}
	public void setList(List<AlbumEntity> list) {
		this.list = list;
	}
	/**
	 * friend_type and attent_type hold their codes as strings, so compare them with equals against
	 * "1", "2", "3" or "0", not as numbers.
	 */
	public String getFriend_type() {
		return friend_type;
	}
	public void setFriend_type(String friend_type) {
		this.friend_type = friend_type;
	}
	public String getAttent_type() {
		return attent_type;
	}
	public void setAttent_type(String attent_type) {
		this.attent_type = attent_type;
	}
	
	
	
}
