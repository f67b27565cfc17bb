/*
 * Holder for one private letter with a friend: sender id, sender avatar, message and send time in
 * milliseconds. Equality and the hash use only sender, time and message, so two letters that
 * differ only in avatar count as the same letter.
 */
package news.cnr.cn.entity;

import java.util.Objects;

/**
 * 与一位好友往来的一封私信
 */
public class ReadLetterEntity extends BaseEntity {

	private static final long serialVersionUID = -2642963165420239218L;

	private int user_from_id;// 发信人Id
	private String head_pic;// 发信人头像
	private String message;// 内容
	private long send_time;// 发送时间，毫秒

	public int getUser_from_id() {
		return user_from_id;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getMessage() {
		return message;
	}

	public long getSend_time() {
		return send_time;
	}

	/**
	 * 同一发信人、同一时间、同一内容即同一封信：重新读取时据此去掉已显示的信。
	 */
	@Override
	public boolean equals(Object o) {
		// A null argument fails instanceof, so equals returns false for it.
		if (!(o instanceof ReadLetterEntity)) {
			return false;
		}
		ReadLetterEntity l = (ReadLetterEntity) o;
		return user_from_id == l.user_from_id && send_time == l.send_time
				&& Objects.equals(message, l.message);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal letters always produce equal
		// hashes.
		return Objects.hash(user_from_id, send_time, message);
	}
}
