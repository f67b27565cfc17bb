/*
 * Read-only holder for one live or anchor comment: the commenter's avatar and nickname, the send
 * time in milliseconds and the text, all exposed through getters only.
 */
package news.cnr.cn.entity;

/**
 * 直播、主播互动的评论
 */
public class CommentEntity extends BaseEntity {

	private static final long serialVersionUID = -5489178954338885985L;

	private String head_pic;// 头像地址
	private String nick_name;// 昵称
	private long send_time;// 发送时间，毫秒
	private String content;// 评论内容

	public String getHead_pic() {
		return head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public long getSend_time() {
		return send_time;
	}

	public String getContent() {
		return content;
	}
}
