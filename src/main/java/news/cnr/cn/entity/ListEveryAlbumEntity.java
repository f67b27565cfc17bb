/*
 * Wraps a list of EveryAlbumItemEntity album items; getList returns null until setList stores a
 * list.
 */
package news.cnr.cn.entity;

import java.util.List;

public class ListEveryAlbumEntity extends BaseEntity{

	private static final long serialVersionUID = -4081982370092819835L;
	private List<EveryAlbumItemEntity> list;

	public List<EveryAlbumItemEntity> getList() {
		return list;
	}

	public void setList(List<EveryAlbumItemEntity> list) {
		this.list = list;
	}
	
	
}
