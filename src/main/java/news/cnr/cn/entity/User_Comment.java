/*
 * Holder for a comment the user posted, as returned by the comment server. All twelve fields have
 * setters, but only username, dateline, message and title have getters. The other eight can be
 * written but can never be read back through this class.
 */
package news.cnr.cn.entity;

/**
 * 用户发表过的评论（评论服务器返回）
 */
public class User_Comment extends BaseEntity {

	private static final long serialVersionUID = -1587666985773158045L;

	private String id;
	private String uid;
	private String username;// 评论人昵称
	private String aid;
	private String addr;
	/**
	 * The time is in seconds and held as text; convert it to milliseconds before any
	 * millisecond-based formatting.
	 */
	private String dateline;// 评论时间，秒
	private String message;// 评论内容
	private String parentcomids;
	private String ding;
	private String jubao;
	private String title;// 被评论的新闻标题
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setParentcomids(String parentcomids) {
		this.parentcomids = parentcomids;
	}

	public void setDing(String ding) {
		this.ding = ding;
	}

	public void setJubao(String jubao) {
		this.jubao = jubao;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
