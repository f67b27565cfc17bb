/*
 * Binds three views from the inflated layout onto the fragment's fields and routes clicks on the
 * comment box and the send icon to the fragment's onClick through a debouncing listener. unbind
 * sets the same three fields to null, so the fragment holds no view references after unbinding.
 */
package news.cnr.cn.mvp.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import news.cnr.cn.R;

public class LiveDetailLiveNewFragment$$ViewBinder<T extends LiveDetailLiveNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_livedetail_reoprt, "field 'rvLivedetailReoprt'");
    target.rvLivedetailReoprt = finder.castView(view, R.id.rv_livedetail_reoprt, "field 'rvLivedetailReoprt'");
    // The description string only feeds ButterKnife's error message if the required view is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment' and method 'onClick'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onClick'");
    target.ivSend = finder.castView(view, R.id.iv_send, "field 'ivSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rvLivedetailReoprt = null;
    target.etComment = null;
    target.ivSend = null;
  }
}
