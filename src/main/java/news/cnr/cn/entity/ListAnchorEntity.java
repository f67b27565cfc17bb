/*
 * Wraps a list of AnchorEntity items; the list stays null until setList is called.
 */
package news.cnr.cn.entity;

import java.util.List;

public class ListAnchorEntity extends BaseEntity{

	private static final long serialVersionUID = -3153264416590588346L;
	private List<AnchorEntity> list;

	public List<AnchorEntity> getList() {
		return list;
	}

	public void setList(List<AnchorEntity> list) {
		this.list = list;
	}
	
	
}
