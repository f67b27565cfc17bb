/*
 * Read-only holder for a news detail: id, title, body, publish time, source, media URL and
 * collected flag. It also holds the linked Info item and, for picture news, a list of
 * ArticlePicEntity pictures. The article and audio fragments read it through
 * NewsContentActivity.getNewsDetailEntity() and parse create_time with Long.parseLong.
 */
package news.cnr.cn.entity;

import java.util.List;

/**
 * 新闻详情
 */
public class NewsDetailEntity extends BaseEntity {

	private static final long serialVersionUID = 960091400043073781L;

	private int id;// 新闻Id
	private String title;// 标题
	private String push_id;// 评论发送类型
	private String content;// 正文
	private String create_time;// 发布时间，毫秒
	private String news_source;// 新闻来源
	private String audio_video_url;// 视频地址
	private String flag;// 1-已收藏
	private Info info;// 关联的咨政（跟踪）
	private List<ArticlePicEntity> list;// 图片新闻的图片列表

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPush_id() {
		return push_id;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getNews_source() {
		return news_source;
	}

	public String getAudio_video_url() {
		return audio_video_url;
	}

	public String getFlag() {
		return flag;
	}

	public Info getInfo() {
		return info;
	}

	public List<ArticlePicEntity> getList() {
		return list;
	}
}
