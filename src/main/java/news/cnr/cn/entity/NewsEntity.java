/*
 * Holds one news row: id, title, type, up to three posters, link, counts, mark and navigation
 * image, plus a row sub type, media urls, a nested focus-news list, and list position and load
 * type. equals and hashCode both work from title, extend_url, poster_url and news_type, so rows
 * can be matched by that content in hash sets and maps.
 */
package news.cnr.cn.entity;

import java.util.ArrayList;

/**
 * 新闻 国家，地方，国际，配置新闻
 */
public class NewsEntity extends BaseEntity {

	private static final long serialVersionUID = -1796951109135375693L;

	/**
	 * 新闻来源
	 */
	private String news_source;

	public String getNews_source() {
		return news_source;
	}

	public void setNews_source(String news_source) {
		this.news_source = news_source;
	}

	public String getDocpub_time() {
		return docpub_time;
	}

	public void setDocpub_time(String docpub_time) {
		this.docpub_time = docpub_time;
	}

	/**
	 * 发布日期
	 */
	private String docpub_time;

	/**
	 * 是否需要咨政
	 */
	private int inquireId;

	public int getInquireId() {
		return inquireId;
	}

	public void setInquireId(int inquireId) {
		this.inquireId = inquireId;
	}

	private String digest;

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}
       
	/**
	 * 链接地址
	 */
	private String extend_url;
	
	public String getExtend_url() {
		return extend_url;
	}

	public void setExtend_url(String extend_url) {
		this.extend_url = extend_url;
	}

	/**
	 * 唯一标识
	 */
	private int id;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 新闻文件类型
	 * SubjectActivity_HEADLINE-头条，SubjectActivity_BANNER-滚动图，
	 * VoiceLibList_HEADLINE-头条，VoiceLibList_BANNER-滚动图
	 * 
	 */
	private String news_type;

	/**
	 * 新闻图片
	 */
	private String poster_url;

	/**
	 * 新闻图片2
	 */
	private String poster_url2;

	/**
	 * 新闻图片3
	 */
	private String poster_url3;

	/**
	 * 评论数
	 */
	private String comment_count;

	/**
	 * 标志：0-无标志，1-热点，2-新新闻，3-精华，4-推荐
	 */
	private String sort;

	/**
	 * 导航图片
	 */
	private String navigation_img;

	/**
	 * 跳转id
	 */
	private int newsId;

	/**
	 * id and newsId are separate ints; toString prints both, but neither takes part in equals or
	 * hashCode, so two rows with links, different ids and the same content compare equal.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNews_type() {
		return news_type;
	}

	public void setNews_type(String news_type) {
		this.news_type = news_type;
	}

	public String getPoster_url() {
		return poster_url;
	}

	public void setPoster_url(String poster_url) {
		this.poster_url = poster_url;
	}

	public String getPoster_url2() {
		return poster_url2;
	}

	public void setPoster_url2(String poster_url2) {
		this.poster_url2 = poster_url2;
	}

	public String getPoster_url3() {
		return poster_url3;
	}

	public void setPoster_url3(String poster_url3) {
		this.poster_url3 = poster_url3;
	}

	/**
	 * The count is a string kept as given, so summing or sorting by it needs conversion first.
	 */
	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	/**
	 * sort holds the mark code as a string, so compare it with equals against "0" to "4".
	 */
	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getNavigation_img() {
		return navigation_img;
	}

	public void setNavigation_img(String navigation_img) {
		this.navigation_img = navigation_img;
	}

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	// Read by the mvp news screens: the row's sub type, its media, the focus news of a
	// carousel row, and the list state that the adapter keeps on its own items.
	private int news_sub_type;
	private String inquiries_title;
	private String audio_video_url;
	private String video_pic_url;
	private ArrayList<FocusNewsEntity> focusNews;
	private int position;
	private int loadType;
	private boolean fromTopic;

	public int getNews_sub_type() {
		return news_sub_type;
	}

	public void setNews_sub_type(int news_sub_type) {
		this.news_sub_type = news_sub_type;
	}

	public String getInquiries_title() {
		return inquiries_title;
	}

	public String getAudio_video_url() {
		return audio_video_url;
	}

	public String getVideo_pic_url() {
		return video_pic_url;
	}

	public ArrayList<FocusNewsEntity> getFocusNews() {
		return focusNews;
	}

	/**
	 * Stores the caller's list itself; edits made to it later show through getFocusNews.
	 */
	public void setFocusNews(ArrayList<FocusNewsEntity> focusNews) {
		this.focusNews = focusNews;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * position and loadType are plain ints with no range checks; both read 0 when never set.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public int getLoadType() {
		return loadType;
	}

	public void setLoadType(int loadType) {
		this.loadType = loadType;
	}

	public void setFromTopic(boolean fromTopic) {
		this.fromTopic = fromTopic;
	}

	@Override
	public String toString() {
		// Leaves out news_source, docpub_time, inquireId, digest and every field from
		// news_sub_type onward.
		return "NewsEntity [id=" + id + ", title=" + title + ", newsId="
				+ newsId + ", news_type=" + news_type + ", poster_url="
				+ poster_url + ", poster_url2=" + poster_url2 + ", poster_url3="
				+ poster_url3 + ", comment_count=" + comment_count + ", sort="
				+ sort + ", extend_url="
				+ extend_url + ", navigation_img=" + navigation_img + "]";
	}

	@Override
	public boolean equals(Object o) {
		// flag starts true only when o is this same reference; that case skips the field checks
		// and returns true.
		boolean flag = o == this;
		if (!flag && o instanceof NewsEntity) {
			// If either extend_url is null the result is false unless o is this same object.
			if (extend_url != null && ((NewsEntity)o).extend_url != null) {
				// With both links present, equality needs title, extend_url, poster_url and
				// news_type all equal; for example two rows that differ only in poster_url are not
				// equal.
				if(this.title.equals(((NewsEntity)o).title)
						&& this.extend_url.equals(((NewsEntity)o).extend_url) 
						&& this.poster_url.equals(((NewsEntity)o).poster_url) 
						&& this.news_type.equals(((NewsEntity)o).news_type)){
					flag = true;
				}else{
					flag = false;
				}
			}
		}
		return flag;
	}

	@Override
	public int hashCode() {
		// Each of the four fields used by equals feeds in, with null counted as 0; for example
		// title "a" alone gives 97, then 97*31=3007, 3007*31=93217, 93217*31=2889727. Equal
		// objects always share a hash because the same four fields drive both methods.
		int result = title == null ? 0 : title.hashCode();
		result = 31 * result + (extend_url == null ? 0 : extend_url.hashCode());
		result = 31 * result + (poster_url == null ? 0 : poster_url.hashCode());
		result = 31 * result + (news_type == null ? 0 : news_type.hashCode());
		return result;
	}

	

}
