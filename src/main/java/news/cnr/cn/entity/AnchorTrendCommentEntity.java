/*
 * Read-only comment record: the author's nickname, the time and the text.
 */
package news.cnr.cn.entity;

/**
 * 主播动态的一条评论
 */
public class AnchorTrendCommentEntity extends BaseEntity {

	private static final long serialVersionUID = 3314179343844096068L;

	private String username;// 评论者昵称
	/**
	 * In seconds, unlike the millisecond times on other entities; multiply by 1000 before passing
	 * it to java.util.Date.
	 */
	private long dateline;// 评论时间，秒
	private String message;// 评论内容

	public String getUsername() {
		return username;
	}

	public long getDateline() {
		return dateline;
	}

	public String getMessage() {
		return message;
	}
}
