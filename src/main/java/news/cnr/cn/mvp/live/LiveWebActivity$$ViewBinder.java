/*
 * Connects LiveWebActivity's annotated fields and its click handler to the inflated layout. bind
 * looks up each view by id in source, casts it to the field's type and stores it on target. Four
 * of the views also get a debouncing click listener that forwards to target.onClick, which tells
 * them apart by view id. unbind clears the seven fields again but leaves the listeners on the
 * views.
 */
package news.cnr.cn.mvp.live;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import news.cnr.cn.R;
import news.cnr.cn.widget.ComnentScroolTxt;
import news.cnr.cn.widget.MyVideoView;

public class LiveWebActivity$$ViewBinder<T extends LiveWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.web_liveweb, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.web_liveweb, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.comnetScroolTxt, "field 'comnetScroolTxt'");
    target.comnetScroolTxt = finder.castView(view, R.id.comnetScroolTxt, "field 'comnetScroolTxt'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.comment_send_et, "field 'comment_send_et'");
    target.comment_send_et = finder.castView(view, R.id.comment_send_et, "field 'comment_send_et'");
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.comment_send_bt, "field 'comment_send_bt' and method 'onClick'");
    target.comment_send_bt = finder.castView(view, R.id.comment_send_bt, "field 'comment_send_bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_liveweb_comment, "field 'll_liveweb_comment'");
    // No cast is needed because the field is declared as a plain View.
    target.ll_liveweb_comment = view;
    view = finder.findRequiredView(source, R.id.img_CommentScrool, "field 'img_CommentScrool'");
    target.img_CommentScrool = finder.castView(view, R.id.img_CommentScrool, "field 'img_CommentScrool'");
    // These three views have no field; they are looked up only so the listener can be attached.
    view = finder.findRequiredView(source, R.id.tv_liveweb_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_liveweb_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.v_CommentScrool, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views and still hold
   * target.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.comnetScroolTxt = null;
    target.progress_bar = null;
    target.comment_send_et = null;
    target.comment_send_bt = null;
    target.ll_liveweb_comment = null;
    target.img_CommentScrool = null;
  }
}
