package news.cnr.cn.mvp.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import news.cnr.cn.R;
import news.cnr.cn.widget.SwipeRefreshLoadLayout;

/**
 * Binds MoreLiveActivity's views and its back click from activity_more_live.
 */
public class MoreLiveActivity$$ViewBinder<T extends MoreLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_topmain_left, "field 'btnTopmainLeft' and method 'onClick'");
    target.btnTopmainLeft = finder.castView(view, R.id.btn_topmain_left, "field 'btnTopmainLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_topmain_right, "field 'btnTopmainRight'");
    target.btnTopmainRight = finder.castView(view, R.id.btn_topmain_right, "field 'btnTopmainRight'");
    view = finder.findRequiredView(source, R.id.rv_more_live, "field 'rvMoreLive'");
    target.rvMoreLive = finder.castView(view, R.id.rv_more_live, "field 'rvMoreLive'");
    view = finder.findRequiredView(source, R.id.srl_more_live, "field 'srlMoreLive'");
    target.srlMoreLive = finder.castView(view, R.id.srl_more_live, "field 'srlMoreLive'");
  }

  @Override public void unbind(T target) {
    target.btnTopmainLeft = null;
    target.btnTopmainRight = null;
    target.rvMoreLive = null;
    target.srlMoreLive = null;
  }
}
