package news.cnr.cn.mvp.news.model;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.FocusNewsDetailEntity;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.entity.Topic;

/**
 * Loads the news detail screens' data through NetWorkController: focus and picture news as a
 * FocusNewsDetailEntity (title and picture list), other news as a NewsDetailEntity, and one page
 * of a topic. Items reached from a topic have their own addresses.
 */
public class NewsModel implements AbsModel {

    public void loadFocusNewsDetail(int id, OnLoadListener<FocusNewsDetailEntity> listener) {
        AbsModel.controller(listener).getFocusNewsDetailById(id);
    }

    public void loadPicNewsDetail(int id, boolean fromTopic, OnLoadListener<FocusNewsDetailEntity> listener) {
        String url = fromTopic ? ApiConstant.GETTOPICPICNEWSDETAIL : ApiConstant.GETPICNEWSDETAIL;
        AbsModel.controller(listener).volleyGet(String.format(url, apiKey(), id), FocusNewsDetailEntity.class);
    }

    public void loadNewsDetail(int id, boolean fromTopic, OnLoadListener<NewsDetailEntity> listener) {
        if (fromTopic) {
            AbsModel.controller(listener).volleyGet(String.format(ApiConstant.GETTOPICNEWSDETAIL, apiKey(), id), NewsDetailEntity.class);
        } else {
            AbsModel.controller(listener).getNewsDetailById(String.valueOf(id));
        }
    }

    public void loadTopicList(int id, int page, int pageSize, OnLoadListener<Topic> listener) {
        AbsModel.controller(listener).volleyGet(String.format(ApiConstant.GETTOPICNEWS, id, page, pageSize), Topic.class);
    }

    private static String apiKey() {
        return HiveViewCNRApplication.getInstances().getApiKey();
    }
}
