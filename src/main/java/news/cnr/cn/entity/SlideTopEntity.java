/*
 * Read-only holder for a tracked item's header: title, start time in milliseconds, report count
 * and digest, plus the starter's nickname, description, type and avatar.
 */
package news.cnr.cn.entity;

/**
 * 跟踪的表头：标题、发起人
 */
public class SlideTopEntity extends BaseEntity {

	private static final long serialVersionUID = 6977302042272321090L;

	private String title;// 标题
	private long create_time;// 发起时间，毫秒
	private int report_count;// 热度（上报数）
	private String digest;// 摘要
	private String nick_name;// 发起人昵称
	private String descr;// 发起人身份描述
	/**
	 * The user type is a string here, unlike the int in TopInqFriendsEntity, so compare it with
	 * "4" or "5" as text.
	 */
	private String user_type;// 4-记者，5-主持人
	private String head_pic;// 发起人头像

	public String getTitle() {
		return title;
	}

	public long getCreate_time() {
		return create_time;
	}

	public int getReport_count() {
		return report_count;
	}

	public String getDigest() {
		return digest;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getDescr() {
		return descr;
	}

	public String getUser_type() {
		return user_type;
	}

	public String getHead_pic() {
		return head_pic;
	}
}
