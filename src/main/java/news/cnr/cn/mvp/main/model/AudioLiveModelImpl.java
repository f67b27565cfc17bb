package news.cnr.cn.mvp.main.model;

import java.util.List;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.entity.BroadcastEntity;

public class AudioLiveModelImpl implements IAudioLiveModel {
    @Override
    public void getAudioLive(final OnLoadListener<List<BroadcastEntity>> onLoadListener, Object tag) {
        AbsModel.controller(onLoadListener).getLiveList();
    }
}
