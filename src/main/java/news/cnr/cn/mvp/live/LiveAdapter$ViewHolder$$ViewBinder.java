/*
 * Wires a LiveAdapter.ViewHolder to its card's common views: bind finds each of the six views by
 * resource id under the given source and casts it to the field's type, and unbind clears the same
 * six fields. ButterKnife.bind in the holder's constructor reaches this binder. That call has to
 * run before the holder inflates its stub, because vsLive is one of the fields set here.
 */
package news.cnr.cn.mvp.live;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import news.cnr.cn.R;
import news.cnr.cn.widget.AutoLineTextView;

public class LiveAdapter$ViewHolder$$ViewBinder<T extends LiveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view has another
    // class; the quoted field name goes into that error message.
    view = (View) finder.findRequiredView(source, R.id.vs_live, "field 'vsLive'");
    target.vsLive = (ViewStub) finder.castView(view, R.id.vs_live, "field 'vsLive'");
    view = (View) finder.findRequiredView(source, R.id.tv_mainlive_title, "field 'tvMainliveTitle'");
    target.tvMainliveTitle = (TextView) finder.castView(view, R.id.tv_mainlive_title, "field 'tvMainliveTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_mainlive_des, "field 'tvMainliveDes'");
    target.tvMainliveDes = (AutoLineTextView) finder.castView(view, R.id.tv_mainlive_des, "field 'tvMainliveDes'");
    view = (View) finder.findRequiredView(source, R.id.tv_mainlive_comment_count, "field 'tvMainliveCommentCount'");
    target.tvMainliveCommentCount = (TextView) finder.castView(view, R.id.tv_mainlive_comment_count, "field 'tvMainliveCommentCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_mainlive_report_count, "field 'tvMainliveReportCount'");
    target.tvMainliveReportCount = (TextView) finder.castView(view, R.id.tv_mainlive_report_count, "field 'tvMainliveReportCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_mainlive_report_title, "field 'tv_mainlive_report_title'");
    target.tv_mainlive_report_title = (TextView) finder.castView(view, R.id.tv_mainlive_report_title, "field 'tv_mainlive_report_title'");
  }

  @Override public void unbind(T target) {
    // Nulls every field that bind set, so the holder no longer keeps references to its card's
    // views.
    target.vsLive = null;
    target.tvMainliveTitle = null;
    target.tvMainliveDes = null;
    target.tvMainliveCommentCount = null;
    target.tvMainliveReportCount = null;
    target.tv_mainlive_report_title = null;
  }
}
