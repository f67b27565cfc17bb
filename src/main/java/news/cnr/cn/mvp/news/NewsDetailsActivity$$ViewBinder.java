/*
 * Binds NewsDetailsActivity's annotated view fields by resource id through ButterKnife's Finder.
 * It also wires the comment and back views to the activity's onClick through debouncing listeners.
 * bind has to run before the activity reads these fields. unbind clears all five fields but does
 * not remove the click listeners from the views.
 */
package news.cnr.cn.mvp.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import news.cnr.cn.R;

public class NewsDetailsActivity$$ViewBinder<T extends news.cnr.cn.mvp.news.NewsDetailsActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in the layout, and the quoted text names the
        // field in that error. castView then checks that the view has the field's type.
        view = (View) finder.findRequiredView(source, R.id.titleBar, "field 'm_titleBar'");
        target.m_titleBar = (RelativeLayout) finder.castView(view, R.id.titleBar, "field 'm_titleBar'");
        view = (View) finder.findRequiredView(source, R.id.bottomBar, "field 'm_bottomBar'");
        target.m_bottomBar = (RelativeLayout) finder.castView(view, R.id.bottomBar, "field 'm_bottomBar'");
        view = (View) finder.findRequiredView(source, R.id.more_comment, "field 'more_comment' and method 'onClick'");
        target.more_comment = (TextView) finder.castView(view, R.id.more_comment, "field 'more_comment'");
        // The debouncing listener ignores a click that comes too soon after another, so a quick
        // double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.headerContent, "field 'headerContent'");
        target.headerContent = (RelativeLayout) finder.castView(view, R.id.headerContent, "field 'headerContent'");
        view = (View) finder.findRequiredView(source, R.id.btn_topmain_left, "field 'btn_topmain_left' and method 'onClick'");
        target.btn_topmain_left = (ImageView) finder.castView(view, R.id.btn_topmain_left, "field 'btn_topmain_left'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views. Any use of them after
        // unbind sees null.
        target.m_titleBar = null;
        target.m_bottomBar = null;
        target.more_comment = null;
        target.headerContent = null;
        target.btn_topmain_left = null;
    }
}
