package news.cnr.cn.mvp.news.presenter;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.Topic;
import news.cnr.cn.mvp.news.model.NewsModel;
import news.cnr.cn.mvp.news.view.INewsTopicView;

/**
 * Loads a topic page by page for NewsTopicActivity; a failure hands the view null.
 */
public class NewsTopicPresenter extends BasePresenter<INewsTopicView> {
    private static final int PAGE_SIZE = 10;
    private NewsModel newsModel = new NewsModel();

    public void loadTopicListDate(int id, int pageNum) {
        newsModel.loadTopicList(id, pageNum, PAGE_SIZE, new AbsModel.OnLoadListener<Topic>() {
            @Override
            public void onSuccess(Topic topic) {
                if (null != mView)
                    mView.showTopicList(topic);
            }

            @Override
            public void onFailure(String msg) {
                if (null != mView)
                    mView.showTopicList(null);
            }
        });
    }
}
