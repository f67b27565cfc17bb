/*
 * One reply under a tip or follow-up, with the poster's name, picture, time, text and level.
 */
package news.cnr.cn.entity;

/**
 * 爆料、跟踪的跟帖
 */
public class BidOrTrackCommentEntity extends BaseEntity {

	private static final long serialVersionUID = 5786472681032430893L;

	private String nick_name;// 发帖人昵称
	private String head_pic;// 头像地址
	/**
	 * In milliseconds, usable directly with java.util.Date.
	 */
	private long send_time;// 发帖时间，毫秒
	private String content;// 跟帖内容
	private String template;// 级别（模板）名称

	public String getNick_name() {
		return nick_name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public long getSend_time() {
		return send_time;
	}

	public String getContent() {
		return content;
	}

	public String getTemplate() {
		return template;
	}
}
