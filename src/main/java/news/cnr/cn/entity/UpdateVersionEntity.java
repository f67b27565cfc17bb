/*
 * Serializable type adding no fields or methods to its base class.
 */
package news.cnr.cn.entity;

/**
 * 版本更新信息
 */
public class UpdateVersionEntity extends BaseEntity {

	private static final long serialVersionUID = -8413097179633841318L;

}
