package news.cnr.cn.mvp.news.view;

import news.cnr.cn.entity.FocusNewsDetail;

/**
 * Receives one focus news detail to display.
 */
public interface INewsDetailsView {
    void showFocusNewsDetail(FocusNewsDetail detail);
}
