/*
 * Serializable type with no fields or methods beyond what its base class gives it.
 */
package news.cnr.cn.entity;

/**
 * 爆料或跟踪详情
 */
public class DiscloseOrTrackDetailEntity extends BaseEntity {

	private static final long serialVersionUID = 2512653316466566764L;
}
