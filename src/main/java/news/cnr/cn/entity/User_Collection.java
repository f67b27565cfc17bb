/*
 * Read-only holder for a collected news item: id, title, collect time, comment count, news type
 * and flag.
 */
package news.cnr.cn.entity;

/**
 * 用户收藏的新闻
 */
public class User_Collection extends BaseEntity {

	private static final long serialVersionUID = 230393008743028668L;

	private int newsId;// 新闻Id
	private String title;// 标题
	/**
	 * The collect time is text and must be parsed as a long before it can be formatted as a date.
	 */
	private String time;// 收藏时间，毫秒
	private String comment_count;// 评论数
	private String news_type;// 新闻类型
	private int flag;// 1-专题（重大事件），其余为普通新闻

	public int getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getNews_type() {
		return news_type;
	}

	public int getFlag() {
		return flag;
	}
}
