package news.cnr.cn.mvp.main.model;

import java.util.List;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.entity.BroadcastEntity;

/**
 * Loads the live radio channels.
 */
public interface IAudioLiveModel extends AbsModel {
    void getAudioLive(OnLoadListener<List<BroadcastEntity>> onLoadListener, Object tag);
}
