package news.cnr.cn.mvp.live.model;

import java.util.List;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.entity.HomeCourtEntity;

/**
 * The lives are the inquiries, newest first (sort type 0), as the home court list shows them.
 */
public class LiveModel implements ILiveModel {
    @Override
    public void loadLiveMore(int pageSize, int pageNum, Object tag, final OnLoadListener<List<HomeCourtEntity>> onLoadListener) {
        AbsModel.controller(onLoadListener).getInquireListByType(0, pageSize, pageNum);
    }
}
