/*
 * Implementing Serializable lets every subclass be placed in Intent extras or a Bundle.
 */
package news.cnr.cn.entity;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
