/*
 * Binds a MoreLiveViewHolder's three view fields: bind finds each required view by id in the
 * source and casts the image and title views to their field types. unbind clears all three.
 */
package news.cnr.cn.mvp.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import news.cnr.cn.R;

public class MoreLiveAdapter$MoreLiveViewHolder$$ViewBinder<T extends MoreLiveAdapter.MoreLiveViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_more_live, "field 'ivMoreLive'");
    target.ivMoreLive = finder.castView(view, R.id.iv_more_live, "field 'ivMoreLive'");
    view = finder.findRequiredView(source, R.id.tv_more_title, "field 'tvMoreTitle'");
    target.tvMoreTitle = finder.castView(view, R.id.tv_more_title, "field 'tvMoreTitle'");
    view = finder.findRequiredView(source, R.id.cv_more_live_item, "field 'cvMoreLiveItem'");
    // The card view needs no cast because its field is a plain View.
    target.cvMoreLiveItem = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's view references after unbinding.
    target.ivMoreLive = null;
    target.tvMoreTitle = null;
    target.cvMoreLiveItem = null;
  }
}
