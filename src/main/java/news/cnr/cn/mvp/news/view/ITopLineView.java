/*
 * Headline view contract: it receives a page of news and the focus news, each null when its load
 * fails.
 */
package news.cnr.cn.mvp.news.view;

import java.util.ArrayList;

import news.cnr.cn.entity.FocusNewsEntity;
import news.cnr.cn.entity.NewsEntity;

public interface ITopLineView {
    void initChildViews(ArrayList<NewsEntity> newsRecommends);
    void initFocusNewsViews(ArrayList<FocusNewsEntity> focusNewses);
}
