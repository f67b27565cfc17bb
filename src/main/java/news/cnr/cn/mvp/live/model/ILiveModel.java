package news.cnr.cn.mvp.live.model;

import java.util.List;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.entity.HomeCourtEntity;

/**
 * Loads one page (pageSize is the page index, pageNum its length) of the live list.
 */
public interface ILiveModel extends AbsModel {
    void loadLiveMore(int pageSize, int pageNum, Object tag, OnLoadListener<List<HomeCourtEntity>> onLoadListener);
}
