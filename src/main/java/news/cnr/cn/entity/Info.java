/*
 * Read-only holder for the home-court item linked to a news: its id, title, digest and picture
 * URL. NewsDetailEntity holds one in its info field.
 */
package news.cnr.cn.entity;

/**
 * 新闻关联的主场对号（咨政）
 */
public class Info extends BaseEntity {

	private static final long serialVersionUID = -6418761899736928539L;

	private String inquireId;// 对号id
	private String title;// 标题
	private String digest;// 摘要
	private String pic_url;// 图片地址

	public String getInquireId() {
		return inquireId;
	}

	public String getTitle() {
		return title;
	}

	public String getDigest() {
		return digest;
	}

	public String getPic_url() {
		return pic_url;
	}
}
