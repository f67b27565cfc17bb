/*
 * Mutable holder for one chat-room message: nickname, content, avatar URL, sender type and time.
 * Name, avatar and time have setters but no getters, so only content and type can be read back.
 */
package news.cnr.cn.entity;

/**
 * 直播聊天室的一条消息
 */
public class LiveDetailLiveVideoNewEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String name;// 昵称
	private String content;// 内容
	private String url;// 头像
	private int type;// 1记者或评论员，2自己，3普通用户，5
	private String time;// 时间

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
