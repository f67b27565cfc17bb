/*
 * Read-only holder for a headline report: id, title, poster image, creation time in milliseconds,
 * like count and a flag for whether the current user has liked it. Fields are only read here;
 * nothing in the class sets them.
 */
package news.cnr.cn.entity;

/**
 * 头条报道
 */
public class HomeHeadLinesEntity extends BaseEntity {

	private static final long serialVersionUID = 193122704348753108L;

	private int id;// 报道id
	private String title;// 标题
	private String poster_url;// 图片地址
	private long create_time;// 创建时间，毫秒
	private int support_count;// 点赞数
	private int flag;// 1-当前用户已赞过

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPoster_url() {
		return poster_url;
	}

	public long getCreate_time() {
		return create_time;
	}

	public int getSupport_count() {
		return support_count;
	}

	public int getFlag() {
		return flag;
	}
}
