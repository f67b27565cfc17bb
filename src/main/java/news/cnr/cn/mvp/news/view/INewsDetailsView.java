/*
 * Callback for a view that displays one focus news detail.
 */
package news.cnr.cn.mvp.news.view;

import news.cnr.cn.entity.FocusNewsDetailEntity;

public interface INewsDetailsView {
    void showFocusNewsDetail(FocusNewsDetailEntity detail);
}
