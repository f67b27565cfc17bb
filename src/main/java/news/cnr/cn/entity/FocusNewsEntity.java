/*
 * Holds one topic summary: id, title, poster and the 0/1 flags for comments and sharing, with
 * plain accessors and a toString.
 */
package news.cnr.cn.entity;

/**
 * 视听库专题
 */
public class FocusNewsEntity extends BaseEntity {

	private static final long serialVersionUID = -8372723177221084211L;
	
	private int focusNewsId;// 专题Id
	private String title;// 专题标题
	private String posterUrl;// 海报图片
	/**
	 * isComment and isShare are plain ints, so a value other than 0 or 1 passes through unchecked.
	 */
	private int isComment;// 0-评论关闭，1-评论开启
	private int isShare;// 0-不允许分享，1-允许分享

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

	
	@Override
	public String toString() {
		// The id is printed under the label newsId, so search logs for newsId=, not focusNewsId=.
		return "FocusNewsEntity [newsId=" + focusNewsId + ", posterUrl=" + posterUrl + ", title=" + title
				+ ", isComment=" + isComment + ",isShare=" + isShare + "]";
	}

}
