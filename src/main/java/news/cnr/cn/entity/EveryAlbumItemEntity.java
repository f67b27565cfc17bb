/*
 * Holds one album entry: its id, title, picture and audio addresses, creation time, play and share
 * counts and duration, behind plain accessors.
 */
package news.cnr.cn.entity;

public class EveryAlbumItemEntity extends BaseEntity{

	private static final long serialVersionUID = -2563806126429231787L;
	private int id;//专辑详情id，用于获取专辑详情列表
	private String title;//专辑标题
	private String pic_url;//标题图片地址
	private String program_url;//专辑音频文件地址
	private String create_time;//专辑创建时间
	/**
	 * Both counts are ints defaulting to 0, so an item whose counts were never set reads as zero
	 * plays and shares rather than unknown.
	 */
	private int listen_count;//播放量
	private int share_count;//分享量
	/**
	 * duration and create_time are strings kept as given with no parsing, so any arithmetic on
	 * them needs conversion first.
	 */
	private String duration;//音频时长
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getProgram_url() {
		return program_url;
	}
	public void setProgram_url(String program_url) {
		this.program_url = program_url;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public int getListen_count() {
		return listen_count;
	}
	public void setListen_count(int listen_count) {
		this.listen_count = listen_count;
	}
	public int getShare_count() {
		return share_count;
	}
	public void setShare_count(int share_count) {
		this.share_count = share_count;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	
	
}
