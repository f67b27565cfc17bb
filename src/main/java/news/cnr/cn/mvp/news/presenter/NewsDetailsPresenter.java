package news.cnr.cn.mvp.news.presenter;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.FocusNewsDetailEntity;
import news.cnr.cn.mvp.news.model.NewsModel;
import news.cnr.cn.mvp.news.view.INewsDetailsView;

/**
 * Loads the pictures of a focus or picture news for NewsDetailsActivity; a failure hands the view
 * null.
 */
public class NewsDetailsPresenter extends BasePresenter<INewsDetailsView> {
    private NewsModel newsModel = new NewsModel();

    public void loadFocusNewsDetail(int id) {
        newsModel.loadFocusNewsDetail(id, listener());
    }

    public void loadPicNewsDetail(int id) {
        newsModel.loadPicNewsDetail(id, false, listener());
    }

    public void loadTopicPicNewsDetail(int id) {
        newsModel.loadPicNewsDetail(id, true, listener());
    }

    private AbsModel.OnLoadListener<FocusNewsDetailEntity> listener() {
        return new AbsModel.OnLoadListener<FocusNewsDetailEntity>() {
            @Override
            public void onSuccess(FocusNewsDetailEntity detail) {
                if (null != mView)
                    mView.showFocusNewsDetail(detail);
            }

            @Override
            public void onFailure(String msg) {
                if (null != mView)
                    mView.showFocusNewsDetail(null);
            }
        };
    }
}
