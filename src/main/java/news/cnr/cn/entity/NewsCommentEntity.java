/*
 * Read-only holder for one comment from the comment server: the commenter's nickname and avatar,
 * the message and the time.
 */
package news.cnr.cn.entity;

/**
 * 新闻评论（评论服务器返回的一条评论）
 */
public class NewsCommentEntity extends BaseEntity {

	private static final long serialVersionUID = -5767744254776289861L;

	private String username;// 评论人昵称
	private String userimg;// 评论人头像
	private String message;// 评论内容
	/**
	 * These are seconds held as text: multiply by 1000 before treating the value as a millisecond
	 * time.
	 */
	private String dateline;// 评论时间，秒

	public String getUsername() {
		return username;
	}

	public String getUserimg() {
		return userimg;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}
}
