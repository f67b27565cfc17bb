/*
 * Read-only holder for a news item from another channel. It has two title fields and two address
 * fields, each filled from a different key.
 */
package news.cnr.cn.entity;

/**
 * 更多频道的新闻
 */
public class MoreChnNewsEntity extends BaseEntity {

	private static final long serialVersionUID = 1589050789987082069L;

	private String title;// 标题
	/**
	 * The class never merges title and tittle, so a caller that reads one must fall back to the
	 * other when it is null.
	 */
	private String tittle;// 标题（部分来源用此键）
	private String edittime;// 编辑时间
	private String resourcefrom;// 来源
	private String pageurl;// 页面地址
	/**
	 * No getter falls back from pageurl to content; any caller that needs the address must make
	 * that choice itself.
	 */
	private String content;// 页面地址，pageurl为空时使用
	private String comment_count;// 评论数

	public String getTitle() {
		return title;
	}

	public String getTittle() {
		return tittle;
	}

	public String getEdittime() {
		return edittime;
	}

	public String getResourcefrom() {
		return resourcefrom;
	}

	public String getPageurl() {
		return pageurl;
	}

	public String getContent() {
		return content;
	}

	public String getComment_count() {
		return comment_count;
	}
}
