/*
 * Has getters only, so its fields keep their defaults unless deserialisation or reflection sets
 * them.
 */
package news.cnr.cn.entity;

/**
 * 主播专辑
 */
public class AlbumEntity extends BaseEntity {

	private static final long serialVersionUID = 859588918951860226L;

	private int albumId;// 专辑id，用于获取专辑节目列表
	private String title;// 专辑标题

	public int getAlbumId() {
		return albumId;
	}

	public String getTitle() {
		return title;
	}
}
