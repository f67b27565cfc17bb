/*
 * Connects the three annotated view fields of TopLineFragment to views found by id. bind looks up
 * each view in source, failing if the id is missing, then casts it to the field's type. unbind
 * sets the same fields back to null so the fragment stops holding those views.
 */
package news.cnr.cn.mvp.news;

import android.view.View;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import news.cnr.cn.R;
import news.cnr.cn.widget.MyLinearLayout;
import news.cnr.cn.widget.MyRecyclerView;

public class TopLineFragment$$ViewBinder<T extends TopLineFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scroolView, "field 'scroolView'");
        target.scroolView = finder.castView(view, R.id.scroolView, "field 'scroolView'");
        view = finder.findRequiredView(source, R.id.video, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.video, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshView'");
        target.refreshView = finder.castView(view, R.id.refreshView, "field 'refreshView'");
    }

    /**
     * Clears exactly the fields that bind assigns, so the two methods must change together.
     */
    @Override public void unbind(T target) {
        target.scroolView = null;
        target.videoView = null;
        target.refreshView = null;
    }
}
