/*
 * Serializable anchor profile with getters only: identity, picture, introduction, and the hosted
 * program with its live source.
 */
package news.cnr.cn.entity;

/**
 * 主播
 */
public class AnchorEntity extends BaseEntity {

	private static final long serialVersionUID = 778032760931951326L;

	private int anchorId;// 主播id
	private String anchor_name;// 主播名称
	private String head_pic;// 头像地址
	/**
	 * Held as a String, so it is tested as "0".equals(getSex()); null, like any other value, fails
	 * that test.
	 */
	private String sex;// 0表示女，其他表示男
	private String info;// 主播简介
	private String program_id;// 所主持节目的id，没有节目时为空
	private String program_name;// 节目名称
	private String live_source;// 节目的直播源

	public int getAnchorId() {
		return anchorId;
	}

	public String getAnchor_name() {
		return anchor_name;
	}

	/**
	 * Same value as getAnchor_name.
	 */
	public String getAnchorName() {
		return anchor_name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public String getSex() {
		return sex;
	}

	public String getInfo() {
		return info;
	}

	public String getProgram_id() {
		return program_id;
	}

	public String getProgram_name() {
		return program_name;
	}

	public String getLive_source() {
		return live_source;
	}
}
