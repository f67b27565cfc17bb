/*
 * Read-only holder for one report under a home-court item, as shown in its hottest or newest list.
 * It carries the report and poster ids, the title and HTML content, media fields chosen by
 * url_type, and the poster's avatar, nickname, type and description. It also holds like and
 * dislike counts, the creation time in milliseconds and where the report was posted. Every field
 * has a getter and none has a setter.
 */
package news.cnr.cn.entity;

/**
 * 主场对号下的一条报道（最热或最新）
 */
public class HotorNewEntity extends BaseEntity {

	private static final long serialVersionUID = 1903787259509997798L;

	private int reportId;// 报道id
	private int userId;// 发布人id
	private String title;// 标题
	/**
	 * Content is HTML, so it needs an HTML-capable view or a conversion before it can be shown as
	 * plain text.
	 */
	private String content;// 内容，HTML
	/**
	 * Decides which media fields apply: the three picture URLs for pictures, or audio_video_url
	 * for video and audio, with video_pic_url as the video thumbnail.
	 */
	private int url_type;// 0-图片，1-视频，2-音频
	private String pic_url1;// 图片1
	private String pic_url2;// 图片2
	private String pic_url3;// 图片3
	private String audio_video_url;// 音视频地址
	/**
	 * The duration is held as text and must be parsed before any arithmetic on it.
	 */
	private String audio_video_times;// 音频时长，秒
	private String video_pic_url;// 视频缩略图
	private String head_pic;// 发布人头像
	private String nick_name;// 发布人昵称
	private String user_type;// 4-记者，5-主持人，其他-网友
	private String descr;// 发布人身份说明
	private int top;// 赞数
	private int step;// 踩数
	private long create_time;// 发布时间，毫秒
	private String site;// 发布地点
	private String address;// 地址
	/**
	 * Both coordinates are strings, so they must be parsed to numbers before any map or distance
	 * use.
	 */
	private String latitude;// 纬度
	private String longitude;// 经度

	public int getReportId() {
		return reportId;
	}

	public int getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getUrl_type() {
		return url_type;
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

	public String getAudio_video_url() {
		return audio_video_url;
	}

	public String getAudio_video_times() {
		return audio_video_times;
	}

	public String getVideo_pic_url() {
		return video_pic_url;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getUser_type() {
		return user_type;
	}

	public String getDescr() {
		return descr;
	}

	public int getTop() {
		return top;
	}

	public int getStep() {
		return step;
	}

	public long getCreate_time() {
		return create_time;
	}

	public String getSite() {
		return site;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
