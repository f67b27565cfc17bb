package news.cnr.cn.mvp.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import news.cnr.cn.R;

/**
 * Binds NewsTopicActivity's views and its back button; every id here must exist in
 * activity_topic_detail.
 */
public class NewsTopicActivity$$ViewBinder<T extends NewsTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroolView, "field 'scroolView'");
    target.scroolView = finder.castView(view, R.id.scroolView, "field 'scroolView'");
    view = finder.findRequiredView(source, R.id.headerImgI, "field 'headerImg'");
    target.headerImg = finder.castView(view, R.id.headerImgI, "field 'headerImg'");
    view = finder.findRequiredView(source, R.id.headerTxt, "field 'headerTxt'");
    target.headerTxt = finder.castView(view, R.id.headerTxt, "field 'headerTxt'");
    view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.video, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.btn_topmain_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.scroolView = null;
    target.headerImg = null;
    target.headerTxt = null;
    target.refreshView = null;
    target.container = null;
    target.videoView = null;
  }
}
