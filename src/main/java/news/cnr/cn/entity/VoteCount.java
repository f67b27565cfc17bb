package news.cnr.cn.entity;

/**
 * 投票统计
 */
public class VoteCount extends BaseEntity {

}
