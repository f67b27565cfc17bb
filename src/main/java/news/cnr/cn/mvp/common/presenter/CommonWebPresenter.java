/*
 * Presenter that loads comment details for one news item by id from the shared ChannelModel and
 * hands the result to the attached ICommonWebView. On failure the view gets null instead of a
 * NewsDetails, so showNewsDetailCommen must accept null.
 */
package news.cnr.cn.mvp.common.presenter;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.NewsDetails;
import news.cnr.cn.mvp.common.view.ICommonWebView;
import news.cnr.cn.mvp.news.model.ChannelModel;

public class CommonWebPresenter extends BasePresenter<ICommonWebView> {

    private ChannelModel channelModel = ChannelModel.getChannelModel();

    public void loadNewsDetailsCommen(int id) {
        channelModel.loadNewsDetailsCommen(new AbsModel.OnLoadListener<NewsDetails>() {
            @Override
            public void onSuccess(NewsDetails newsDetails) {
                // mView is checked in both callbacks because the load finishes asynchronously and
                // the view may have detached by then. A null mView drops the result.
                if (mView != null) {
                    mView.showNewsDetailCommen(newsDetails);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mView != null) {
                    mView.showNewsDetailCommen(null);
                }
            }
        }, id, tag);
    }
}
