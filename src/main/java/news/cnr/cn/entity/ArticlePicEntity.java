/*
 * One picture of a picture story: its address and caption.
 */
package news.cnr.cn.entity;

/**
 * 图片新闻里的一张图片
 */
public class ArticlePicEntity extends BaseEntity {

	private static final long serialVersionUID = 5098050656381811361L;

	private String pic_url;// 图片地址
	private String content;// 图片说明

	public String getPic_url() {
		return pic_url;
	}

	public String getContent() {
		return content;
	}
}
