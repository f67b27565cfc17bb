/*
 * Serializable type with no fields or methods of its own.
 */
package news.cnr.cn.entity;

/**
 * 跟踪记录表头
 */
public class TemplateEntity extends BaseEntity {

	private static final long serialVersionUID = -2315386116688238894L;

}
