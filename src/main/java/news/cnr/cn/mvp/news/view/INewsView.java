/*
 * Tab view contract on top of BaseView: it receives the channel list for its tabs, or null when
 * loading fails.
 */
package news.cnr.cn.mvp.news.view;

import java.util.List;

import news.cnr.cn.common.view.BaseView;
import news.cnr.cn.entity.ChannelItem;

public interface INewsView extends BaseView {
    void showTabs(List<ChannelItem> channels);
}
