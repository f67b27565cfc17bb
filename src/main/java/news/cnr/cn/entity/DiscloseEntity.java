/*
 * Read-only holder for one item of the disclosure waterfall: title, picture, poster's avatar and
 * nickname, and publish time in milliseconds, with getters only and no setters.
 */
package news.cnr.cn.entity;

/**
 * 爆料瀑布流的一条
 */
public class DiscloseEntity extends BaseEntity {

	private static final long serialVersionUID = 327634612236512465L;

	private String title;// 标题
	private String pic_url;// 图片地址
	private String head_pic;// 发布人头像
	private String nick_name;// 发布人昵称
	private long send_time;// 发布时间，毫秒

	public String getTitle() {
		return title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public long getSend_time() {
		return send_time;
	}
}
