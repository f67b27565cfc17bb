/*
 * Read-only holder for a topic: title, lead text, header picture, share URL and the current page
 * of topic news as an ArrayList of NewsEntity. The getter returns the list itself, so changes made
 * through it alter this object.
 */
package news.cnr.cn.entity;

import java.util.ArrayList;

/**
 * 专题：头图、标题、导语、分享地址和一页专题新闻
 */
public class Topic extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String sub_title;// 专题标题
	private String sub_content;// 专题导语
	private String sub_poster_url3;// 专题头图
	private String share_url;// 分享地址
	private ArrayList<NewsEntity> specialNews;// 本页的专题新闻

	public String getSub_title() {
		return sub_title;
	}

	public String getSub_content() {
		return sub_content;
	}

	public String getSub_poster_url3() {
		return sub_poster_url3;
	}

	public String getShare_url() {
		return share_url;
	}

	public ArrayList<NewsEntity> getSpecialNews() {
		return specialNews;
	}
}
