/*
 * Read-only holder for one topic content item: a picture URL and the caption shown with it.
 */
package news.cnr.cn.entity;

/**
 * 专题内容列表的一项
 */
public class FocusInfo extends BaseEntity {

	private static final long serialVersionUID = 7828919978123068189L;

	private String imgUrl;// 图片地址
	private String content;// 图片说明

	public String getImgUrl() {
		return imgUrl;
	}

	public String getContent() {
		return content;
	}
}
