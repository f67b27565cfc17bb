/*
 * One anchor post: text, place, counters, and up to three picture addresses kept in separate
 * fields.
 */
package news.cnr.cn.entity;

/**
 * 主播动态
 */
public class AnchorTrendEntity extends BaseEntity {

	private static final long serialVersionUID = -3763877923383391071L;

	private int id;// 动态id
	/**
	 * In milliseconds, so it can go straight into java.util.Date.
	 */
	private long send_time;// 发布时间，毫秒
	private String site;// 发布地点
	private String address;// 地址，site为空时显示
	private String content;// 动态内容
	private int praise_count;// 点赞数
	private int comment_count;// 评论数
	private int share_count;// 分享数
	private String pic_url1;// 图片1
	private String pic_url2;// 图片2
	private String pic_url3;// 图片3

	public int getId() {
		return id;
	}

	public long getSend_time() {
		return send_time;
	}

	public String getSite() {
		return site;
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public int getPraise_count() {
		return praise_count;
	}

	/**
	 * The only setter, so a like can raise the shown count locally without reloading the post.
	 */
	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public int getShare_count() {
		return share_count;
	}

	public String getPic_url1() {
		return pic_url1;
	}

	public String getPic_url2() {
		return pic_url2;
	}

	public String getPic_url3() {
		return pic_url3;
	}
}
