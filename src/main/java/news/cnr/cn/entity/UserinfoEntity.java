/*
 * Serializable type with nothing of its own beyond its base class.
 */
package news.cnr.cn.entity;

/**
 * 用户详情
 */
public class UserinfoEntity extends BaseEntity {

	private static final long serialVersionUID = -5550157599407100269L;

}
