/*
 * Holds a topic's full detail: the id, title, poster and comment and share flags also found in
 * FocusNewsEntity, plus publish time, source, editor, comment count, a flag and its content list.
 * It is a separate class rather than a subclass of FocusNewsEntity, so a field change in one does
 * not reach the other.
 */
package news.cnr.cn.entity;

import java.util.ArrayList;

public class FocusNewsDetailEntity extends BaseEntity{


	private int focusNewsId;// 专题Id
	private String title;// 专题标题
	private String posterUrl;// 海报图片
	private int isComment;// 0-评论关闭，1-评论开启
	private int isShare;// 0-不允许分享，1-允许分享
	/**
	 * Stored as a long, whereas NewsEntity keeps docpub_time as a string; when unset it reads 0.
	 */
	private long docpubTime;// 发布时间
	private String source;//内容来源
	private String redactor;//编辑
	private int commentCount;// 评论数
	private ArrayList<FocusInfo> list;// 内容列表
	
	/**
	 * A string kept as given, so compare it with equals rather than as a number.
	 */
	private String flag;//1-3(好新闻--好故事)，无标准排列
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getFocusNewsId() {
		return focusNewsId;
	}

	public void setFocusNewsId(int focusNewsId) {
		this.focusNewsId = focusNewsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public long getDocpubTime() {
		return docpubTime;
	}

	public void setDocpubTime(long docpubTime) {
		this.docpubTime = docpubTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRedactor() {
		return redactor;
	}

	public void setRedactor(String redactor) {
		this.redactor = redactor;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public ArrayList<FocusInfo> getList() {
		return list;
	}

	/**
	 * Stores the caller's list itself, so later edits to that list show in getList and in
	 * toString.
	 */
	public void setList(ArrayList<FocusInfo> list) {
		this.list = list;
	}

	/**
	 * A null list is printed as "null". title and flag are not printed.
	 */
	@Override
	public String toString() {
		// The list is rendered by ArrayList.toString, which wraps each element's own toString in
		// square brackets, separated by commas.
		return "focusNewsId=" + focusNewsId + ",posterUrl=" + posterUrl + ",docpubTime=" + docpubTime
		+ ",isComment=" + isComment + ",isShare=" + isShare + ",source=" + source 
				+ ",redactor=" + redactor + ",commentCount=" + commentCount + ",list=" + list;
	}
	
}
