package news.cnr.cn.mvp.main.model;

import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.entity.BroadcastEntity;
import news.cnr.cn.servers.NetWorkController;

public class AudioLiveModelImpl implements IAudioLiveModel {
    @Override
    public void getAudioLive(final OnLoadListener<List<BroadcastEntity>> onLoadListener, Object tag) {
        new NetWorkController(HiveViewCNRApplication.getInstances(), new NetWorkController.NetWorkCallBack() {
            @Override
            public <T> void loadDone(T entity) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public <T> void loadDone(List<T> entity) {
                onLoadListener.onSuccess((List<BroadcastEntity>) entity);
            }

            @Override
            public void respCode(String code) {
                if (!"N00000".equals(code)) {
                    onLoadListener.onFailure(code);
                }
            }
        }, false).getLiveList();
    }
}
