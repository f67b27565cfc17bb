/*
 * Looks up each bound view of the live detail screen by id in the source and casts it into the
 * matching field of the target. It also wires the back icon so that a click calls the target's
 * onClick. unbind clears the same five fields, so the target holds no views after teardown.
 */
package news.cnr.cn.mvp.live;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import news.cnr.cn.R;
import news.cnr.cn.widget.MagicTextView;

public class LiveDetailActivity$$ViewBinder<T extends LiveDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.frame_live, "field 'frameLive'");
        target.frameLive = finder.castView(view, R.id.frame_live, "field 'frameLive'");
        view = finder.findRequiredView(source, R.id.vs_livedetail, "field 'vsView'");
        target.vsView = finder.castView(view, R.id.vs_livedetail, "field 'vsView'");
        view = finder.findRequiredView(source, R.id.tv_livedetail_des, "field 'tvLivedetailDes'");
        target.tvLivedetailDes = finder.castView(view, R.id.tv_livedetail_des, "field 'tvLivedetailDes'");
        view = finder.findRequiredView(source, R.id.tv_livedetail_title, "field 'tvtitle'");
        target.tvtitle = finder.castView(view, R.id.tv_livedetail_title, "field 'tvtitle'");
        // The description string covers both the field and the click method, so a missing view
        // reports both bindings at once.
        view = finder.findRequiredView(source, R.id.iv_livedetail_back, "field 'ivLivedetailBack' and method 'onClick'");
        target.ivLivedetailBack = finder.castView(view, R.id.iv_livedetail_back, "field 'ivLivedetailBack'");
        // The debouncing listener drops rapid repeat taps, so one burst of clicks finishes the
        // activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // These are exactly the fields bind assigned; a new binding needs a matching line here.
        target.frameLive = null;
        target.vsView = null;
        target.tvLivedetailDes = null;
        target.tvtitle = null;
        target.ivLivedetailBack = null;
    }
}
