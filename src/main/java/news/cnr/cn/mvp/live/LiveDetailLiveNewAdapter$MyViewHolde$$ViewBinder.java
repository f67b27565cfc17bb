/*
 * Assigns the three child views of a live detail message card to a
 * LiveDetailLiveNewAdapter.MyViewHolde by resource id, casting each to its field's type, and
 * clears them again in unbind.
 */
package news.cnr.cn.mvp.live;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import news.cnr.cn.R;
import news.cnr.cn.widget.LiveVideoDetailMessagePicView;
import news.cnr.cn.widget.LiveVideoDetailMessageTextView;

public class LiveDetailLiveNewAdapter$MyViewHolde$$ViewBinder<T extends LiveDetailLiveNewAdapter.MyViewHolde> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing or wrongly typed view makes the lookup fail, with the quoted field name in the
    // error message.
    view = (View) finder.findRequiredView(source, R.id.livevideo_pic_new, "field 'livevideoPicNew'");
    target.livevideoPicNew = (LiveVideoDetailMessagePicView) finder.castView(view, R.id.livevideo_pic_new, "field 'livevideoPicNew'");
    view = (View) finder.findRequiredView(source, R.id.livevideo_text_new, "field 'livevideoTextNew'");
    target.livevideoTextNew = (LiveVideoDetailMessageTextView) finder.castView(view, R.id.livevideo_text_new, "field 'livevideoTextNew'");
    view = (View) finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'tvMessage'");
  }

  @Override public void unbind(T target) {
    // Drops the references that bind set.
    target.livevideoPicNew = null;
    target.livevideoTextNew = null;
    target.tvMessage = null;
  }
}
