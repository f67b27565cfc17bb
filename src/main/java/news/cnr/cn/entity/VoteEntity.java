/*
 * Read-only holder for one vote option of a tracked item: its template id, its text and its vote
 * count.
 */
package news.cnr.cn.entity;

/**
 * 跟踪的投票选项
 */
public class VoteEntity extends BaseEntity {

	private static final long serialVersionUID = -7957424497439341602L;

	private String templateId;// 选项（模板）Id
	private String content;// 选项内容
	private int praise_count;// 票数

	public String getTemplateId() {
		return templateId;
	}

	public String getContent() {
		return content;
	}

	public int getPraise_count() {
		return praise_count;
	}
}
