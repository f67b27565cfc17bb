/*
 * Describes one home-page channel with its id, name, order and selection flag; most fields are
 * public and also reachable through accessors, so either path reads and writes the same state.
 */
package news.cnr.cn.entity;

import java.io.Serializable;

/**
 * 首页频道实体
 * 
 */
public class ChannelItem implements Serializable{
	private static final long serialVersionUID = -6465237897027410019L;
	// 频道id
	public int chnId;
	// 频道id
	public Integer id;
	// 频道name
	public String chan_name;
	// 频道排列顺序
	public Integer sort;
	// 频道是否为首页频道
	public Integer selected;
	//频道类型     1-国家台，1,4,8,9；2-地方台，2,3,5,9;3-国际台，1,6,7,9
	private String chn_type;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getChn_type() {
		return chn_type;
	}

	public void setChn_type(String chn_type) {
		this.chn_type = chn_type;
	}

	/**
	 * Leaves every field unset, so the boxed id, sort and selected stay null until assigned.
	 */
	public ChannelItem() {
		super();
	}

	/**
	 * Maps name to chan_name and orderId to sort; chnId is not set here and stays 0.
	 */
	public ChannelItem(int id, String name, int orderId, int selected) {
		super();
		this.id = id;
		this.chan_name = name;
		this.sort = orderId;
		this.selected = selected;
	}

	/**
	 * Unboxes id, so id must be set first or a NullPointerException is thrown; getOrderId has the
	 * same rule for sort.
	 */
	public int getId() {
		return id;
	}

	public String getName() {
		return chan_name;
	}

	public int getOrderId() {
		return sort;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.chan_name = name;
	}

	public void setOrderId(int orderId) {
		this.sort = orderId;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "ChannelItem [id=" + id + ", chan_name=" + chan_name
				+ ", orderId=" + sort + ", selected=" + selected + "]";
	}

	public int getChnId() {
		return chnId;
	}

	public void setChnId(int chnId) {
		this.chnId = chnId;
	}
}
