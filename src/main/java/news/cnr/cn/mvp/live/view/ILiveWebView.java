/*
 * Extends BaseView with clearing an input, reading its text and showing a message.
 */
package news.cnr.cn.mvp.live.view;

import news.cnr.cn.common.view.BaseView;

public interface ILiveWebView extends BaseView{
    void clearEdt();
    String getContent();
    void tip(String tip);
}
