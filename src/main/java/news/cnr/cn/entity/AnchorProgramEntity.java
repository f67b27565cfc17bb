/*
 * Serializable type that declares no fields of its own.
 */
package news.cnr.cn.entity;

/**
 * 主播节目
 */
public class AnchorProgramEntity extends BaseEntity {

	private static final long serialVersionUID = 2133122059525585682L;
}
