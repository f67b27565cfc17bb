/*
 * Callback for a view that displays a news detail entity.
 */
package news.cnr.cn.mvp.news.view;

import news.cnr.cn.entity.NewsDetailEntity;

public interface INewsDetailsCommenView {
    void showNewsDetailCommen(NewsDetailEntity details);
}
