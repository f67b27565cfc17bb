/*
 * Loads the channel tabs for a given position through the shared ChannelModel and hands the result
 * to the attached INewsView.
 */
package news.cnr.cn.mvp.news.presenter;

import java.util.ArrayList;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.Channel;
import news.cnr.cn.mvp.news.model.ChannelModel;
import news.cnr.cn.mvp.news.view.INewsView;

public class NewsPresenter extends BasePresenter<INewsView> {
    private ChannelModel channelModel=ChannelModel.getChannelModel();

    /**
     * 加载 相应城市 的频道
     * @param longitude 经度
     * @param latitude 纬度
     */
    public void loadTabDate(double longitude , double  latitude ){
        // The coordinates go after the listener, along with the presenter's tag. Both callbacks
        // call showTabs, passing null on failure, and skip it when no view is attached.
        channelModel.loadLiveMore(tag, new AbsModel.OnLoadListener<ArrayList<Channel>>() {
            @Override
            public void onSuccess(ArrayList<Channel> channels) {
                if (null!=mView)
                    mView.showTabs(channels);
            }

            @Override
            public void onFailure(String msg) {
                if (null!=mView)
                    mView.showTabs(null);
            }
        },longitude,latitude);
    }
}
