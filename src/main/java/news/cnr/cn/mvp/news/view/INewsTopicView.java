/*
 * Callback for a view that displays a Topic.
 */
package news.cnr.cn.mvp.news.view;

import news.cnr.cn.entity.Topic;

public interface INewsTopicView {
    void showTopicList(Topic list);
}
