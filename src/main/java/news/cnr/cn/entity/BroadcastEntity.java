/*
 * Describes one live broadcast channel: its name, icon, frequency, source, type code, ids, and the
 * program now playing with its start and end times.
 */
package news.cnr.cn.entity;

/**
 * 广播
 *
 */
public class BroadcastEntity extends BaseEntity {

	private static final long serialVersionUID = 8093375190882058270L;
	/**
	 * 广播名称
	 */
	private String live_name;
	/**
	 * ICON
	 */
	private String channel_icon;
	/**
	 * 调频
	 */
	private String frequency;
	/**
	 * 广播源
	 */
	private String live_source;
	/**
	 * 正在播放节目名称
	 */
	private String program_name;
	/**
	 * 通过该ID获取节目列表
	 */
	private String programId;
	/**
	 * 1-external 直属话题，2-VoiceLibList 也是视听库，3-Subject 话题
	 */
	private String type;
	/**
	 * liveId
	 */
	private String liveId;
	/**
	 * 正在播放节目的开始、结束时间
	 */
	private String start_time;
	private String end_time;
	/**
	 * Both time values are strings passed through as given; nothing here parses them or checks
	 * that start comes before end.
	 */
	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getLive_name() {
		return live_name;
	}

	public void setLive_name(String live_name) {
		this.live_name = live_name;
	}

	public String getChannel_icon() {
		return channel_icon;
	}

	public void setChannel_icon(String channel_icon) {
		this.channel_icon = channel_icon;
	}

	public String getFrequency() {
		return frequency;
	}

	/**
	 * Frequency is kept as free text; nothing parses or checks it.
	 */
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getLive_source() {
		return live_source;
	}

	public void setLive_source(String live_source) {
		this.live_source = live_source;
	}

	public String getProgram_name() {
		return program_name;
	}

	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getType() {
		return type;
	}

	/**
	 * type holds its code as a string, so compare it with equals against "1", "2" or "3".
	 */
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// The printed text leaves out liveId, start_time and end_time, so a logged object does not
		// show which live stream or time slot it refers to.
		return "BroadcastEntity [live_name=" + live_name + ", channel_icon="
				+ channel_icon + ", frequency=" + frequency + ", live_source="
				+ live_source + ", program_name=" + program_name
				+ ", programId=" + programId + ", type=" + type + "]";
	}
	

}
