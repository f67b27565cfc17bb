package news.cnr.cn.mvp.live.model;

import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.entity.HomeCourtEntity;
import news.cnr.cn.servers.NetWorkController;

/**
 * The lives are the inquiries, newest first (sort type 0), as the home court list shows them.
 */
public class LiveModel implements ILiveModel {
    @Override
    public void loadLiveMore(int pageSize, int pageNum, Object tag, final OnLoadListener<List<HomeCourtEntity>> onLoadListener) {
        new NetWorkController(HiveViewCNRApplication.getInstances(), new NetWorkController.NetWorkCallBack() {
            @Override
            public <T> void loadDone(T entity) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> void loadDone(List<T> entity) {
                onLoadListener.onSuccess((List<HomeCourtEntity>) entity);
            }

            @Override
            public void respCode(String code) {
                if (!"N00000".equals(code)) {
                    onLoadListener.onFailure(code);
                }
            }
        }, false).getInquireListByType(0, pageSize, pageNum);
    }
}
