/*
 * Read-only holder for one row of the user-centre lists. It carries the item's id and a second id
 * in flag, the parent tracked-item id, title, anchor name, content, send time, three picture URLs
 * and place. Its media fields are chosen by url_type, and a conversion status goes with them.
 */
package news.cnr.cn.entity;

/**
 * 用户中心列表的一项：我发起的爆料、我参与的跟踪、关注的主播动态
 */
public class User_sendjoinconcerned_entity extends BaseEntity {

	private static final long serialVersionUID = 3521082276287649255L;

	private int id;// 条目Id
	private int flag;// 跟踪Id（删除上报时用）
	private int inquiries_id;// 所属跟踪Id
	private String title;// 标题
	private String anchor_name;// 主播名
	private String content;// 内容
	/**
	 * The send time is text, unlike the long times in most of these entities, so parse it before
	 * formatting.
	 */
	private String send_time;// 发送时间，毫秒
	private String pic_url1;// 图片1
	private String pic_url2;// 图片2
	private String pic_url3;// 图片3
	private String site;// 地点
	private String address;// 地址
	private int url_type;// 1-视频，2-音频
	private String video_pic_url;// 视频截图
	private String audio_video_url;// 音视频地址
	private String audio_video_times;// 音频时长，秒
	/**
	 * The status is a string, so compare it with "11" as text rather than as a number.
	 */
	private String conv_status;// 转码状态，11-完成

	public int getId() {
		return id;
	}

	public int getFlag() {
		return flag;
	}

	public int getInquiries_id() {
		return inquiries_id;
	}

	public String getTitle() {
		return title;
	}

	public String getAnchor_name() {
		return anchor_name;
	}

	public String getContent() {
		return content;
	}

	public String getSend_time() {
		return send_time;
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

	public String getSite() {
		return site;
	}

	public String getAddress() {
		return address;
	}

	public int getUrl_type() {
		return url_type;
	}

	public String getVideo_pic_url() {
		return video_pic_url;
	}

	public String getAudio_video_url() {
		return audio_video_url;
	}

	public String getAudio_video_times() {
		return audio_video_times;
	}

	public String getConv_status() {
		return conv_status;
	}
}
