/*
 * Read-only holder for a promoted news item: title, picture, news type, link and the position at
 * which it goes into the news list.
 */
package news.cnr.cn.entity;

/**
 * 推广新闻，按sort插入新闻列表
 */
public class ExtendNewsEntity extends BaseEntity {

	private static final long serialVersionUID = 8379526999483813282L;

	private String title;// 标题
	private String poster_url;// 图片
	private String news_type;// 新闻类型，同NewsEntity
	private String html_url;// 链接地址
	/**
	 * The position is held as text, so it must be parsed to a number before it can be used as a
	 * list index.
	 */
	private String sort;// 插入新闻列表的位置

	public String getTitle() {
		return title;
	}

	public String getPoster_url() {
		return poster_url;
	}

	public String getNews_type() {
		return news_type;
	}

	public String getHtml_url() {
		return html_url;
	}

	public String getSort() {
		return sort;
	}
}
