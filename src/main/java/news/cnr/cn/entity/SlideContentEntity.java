/*
 * Read-only holder for one progress entry of a tracked item: its time in milliseconds and its
 * content.
 */
package news.cnr.cn.entity;

/**
 * 跟踪的一条进展
 */
public class SlideContentEntity extends BaseEntity {

	private static final long serialVersionUID = 4373457329883530044L;

	private long create_time;// 时间，毫秒
	private String content;// 内容

	public long getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}
}
