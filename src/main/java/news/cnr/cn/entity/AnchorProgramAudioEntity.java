/*
 * Carries one audio stream's name, bitstream type, url and load as strings, with accessors and a
 * toString that prints all four.
 */
package news.cnr.cn.entity;

public class AnchorProgramAudioEntity extends BaseEntity{

	private static final long serialVersionUID = 9114343044532923523L;
	private String streamName;
	private String bitstreamType;
	private String url;
	/**
	 * No field is checked on the way in, and every one starts as null.
	 */
	private String load;
	
	@Override
	public String toString() {
		// Each field is concatenated directly, so an unset field appears as the text null.
		return "AnchorProgramAudioEntity [streamName=" + streamName
				+ ", bitstreamType=" + bitstreamType + ", url="
				+ url + ", load=" + load + "]";
	}
	public String getStreamName() {
		return streamName;
	}
	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}
	public String getBitstreamType() {
		return bitstreamType;
	}
	public void setBitstreamType(String bitstreamType) {
		this.bitstreamType = bitstreamType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLoad() {
		return load;
	}
	public void setLoad(String load) {
		this.load = load;
	}
	
}
