/*
 * Read-only holder for a home-court card: its id, title, picture, creation time in milliseconds
 * and report count.
 */
package news.cnr.cn.entity;

/**
 * 主场对号（咨政）卡片
 */
public class HomeCourtEntity extends BaseEntity {

	private static final long serialVersionUID = 5279879879476456913L;

	private String inquireId;// 对号id
	private String title;// 标题
	private String pic_url;// 图片地址
	private long create_time;// 创建时间，毫秒
	/**
	 * The report count is held as text, so it must be parsed before any arithmetic or comparison.
	 */
	private String report_count;// 报道数

	public String getInquireId() {
		return inquireId;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public long getCreate_time() {
		return create_time;
	}

	public String getReport_count() {
		return report_count;
	}
}
