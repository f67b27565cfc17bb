/*
 * Holds the like total returned after a like, kept as text.
 */
package news.cnr.cn.entity;

/**
 * 点赞结果
 */
public class ZanEntity extends BaseEntity {

	private static final long serialVersionUID = -8436887818186880842L;

	private String praise_count;// 点赞后的总数

	public String getPraise_count() {
		return praise_count;
	}
}
