/*
 * Carries the key the server issues to a device, read through one getter.
 */
package news.cnr.cn.entity;

/**
 * 设备注册后得到的接口密钥
 */
public class ApiKeyEntity extends BaseEntity {

	private static final long serialVersionUID = -1048663378853898396L;

	private String apiKey;// 接口密钥

	public String getApiKey() {
		return apiKey;
	}
}
