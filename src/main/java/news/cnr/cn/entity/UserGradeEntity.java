/*
 * Read-only holder for a user's grade name and the points still needed to reach the next grade.
 */
package news.cnr.cn.entity;

/**
 * 用户等级
 */
public class UserGradeEntity extends BaseEntity {

	private static final long serialVersionUID = 4459915678033072984L;

	private String grade_name;// 等级名称
	private int needScore;// 升级还需的积分

	public String getGrade_name() {
		return grade_name;
	}

	public int getNeedScore() {
		return needScore;
	}
}
