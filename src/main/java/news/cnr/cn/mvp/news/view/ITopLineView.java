package news.cnr.cn.mvp.news.view;

import java.util.ArrayList;

import news.cnr.cn.entity.FocusNews;
import news.cnr.cn.entity.NewsRecommend;

/**
 * initChildViews may receive null when loading fails.
 */
public interface ITopLineView {
    void initChildViews(ArrayList<NewsRecommend> newsRecommends);
    void initFocusNewsViews(ArrayList<FocusNews> focusNewses);
}
