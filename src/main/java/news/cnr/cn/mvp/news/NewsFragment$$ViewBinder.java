/*
 * Copies the news fragment's layout views into its fields and connects two of them to its onClick,
 * then clears those fields again on unbind. bind looks up each id in the given source with
 * findRequiredView and casts the result to the field's type with castView. The quoted string
 * passed with each id names the field or method, so a lookup or cast failure can report which
 * binding broke. unbind nulls the eleven view fields that bind filled.
 */
package news.cnr.cn.mvp.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import news.cnr.cn.R;
import news.cnr.cn.widget.ColumnHorizontalScrollView;
import news.cnr.cn.widget.MyViewPager;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRadioGroup_content, "field 'mRadioGroupContent'");
    target.mRadioGroupContent = finder.castView(view, R.id.mRadioGroup_content, "field 'mRadioGroupContent'");
    view = finder.findRequiredView(source, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'");
    target.mColumnHorizontalScrollView = finder.castView(view, R.id.mColumnHorizontalScrollView, "field 'mColumnHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
    target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.shade_left, "field 'shadeLeft'");
    target.shadeLeft = finder.castView(view, R.id.shade_left, "field 'shadeLeft'");
    view = finder.findRequiredView(source, R.id.shade_right, "field 'shadeRight'");
    target.shadeRight = finder.castView(view, R.id.shade_right, "field 'shadeRight'");
    view = finder.findRequiredView(source, R.id.rl_column, "field 'rlColumn'");
    target.rlColumn = finder.castView(view, R.id.rl_column, "field 'rlColumn'");
    view = finder.findRequiredView(source, R.id.ll_more_columns, "field 'llMoreColumns'");
    target.llMoreColumns = finder.castView(view, R.id.ll_more_columns, "field 'llMoreColumns'");
    // The person-centre button needs both a field and a click handler, so its description names
    // both and covers either failure.
    view = finder.findRequiredView(source, R.id.btn_topmain_left, "field 'btnTopmainLeft' and method 'onClick'");
    target.btnTopmainLeft = finder.castView(view, R.id.btn_topmain_left, "field 'btnTopmainLeft'");
    // The debouncing listener drops repeated rapid clicks before they reach target.onClick, which
    // then tells the buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_zhuti_chunjie, "field 'topZhutiChunjie'");
    target.topZhutiChunjie = finder.castView(view, R.id.top_zhuti_chunjie, "field 'topZhutiChunjie'");
    view = finder.findRequiredView(source, R.id.btn_play_realpeople, "field 'btnRealPep'");
    target.btnRealPep = finder.castView(view, R.id.btn_play_realpeople, "field 'btnRealPep'");
    // The more-columns icon only gets a click handler and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_more_columns, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled. Click listeners stay on the views, and the views still hold the
   * target until they are released.
   */
  @Override public void unbind(T target) {
    target.mRadioGroupContent = null;
    target.mColumnHorizontalScrollView = null;
    target.vpNews = null;
    target.container = null;
    target.shadeLeft = null;
    target.shadeRight = null;
    target.rlColumn = null;
    target.llMoreColumns = null;
    target.btnTopmainLeft = null;
    target.topZhutiChunjie = null;
    target.btnRealPep = null;
  }
}
