/*
 * Serializable type that adds no fields or methods to its base class.
 */
package news.cnr.cn.entity;

/**
 * 跟踪瀑布流的一条
 */
public class InquireEntity extends BaseEntity {

	private static final long serialVersionUID = -2902676177301837564L;
}
