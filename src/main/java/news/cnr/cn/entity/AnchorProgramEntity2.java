/*
 * One programme with its name and its list of audio streams.
 */
package news.cnr.cn.entity;

import java.util.List;

/**
 * 专辑里的一期节目
 */
public class AnchorProgramEntity2 extends BaseEntity {

	private static final long serialVersionUID = -7136373738945821351L;

	private String programName;// 节目名称
	/**
	 * Never assigned in this class, so it is null unless filled from outside; check it before
	 * iterating.
	 */
	private List<AnchorProgramAudioEntity> streams;// 各码率的音频流

	public String getProgramName() {
		return programName;
	}

	public List<AnchorProgramAudioEntity> getStreams() {
		return streams;
	}
}
