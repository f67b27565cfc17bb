/*
 * Binds the required view vp_splash into FirstSplashActivity.vpSplash, cast to its field type, and
 * sets the field back to null in unbind.
 */
package news.cnr.cn.mvp.splash;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import news.cnr.cn.R;

public class FirstSplashActivity$$ViewBinder<T extends FirstSplashActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_splash, "field 'vpSplash'");
    target.vpSplash = finder.castView(view, R.id.vp_splash, "field 'vpSplash'");
  }

  @Override public void unbind(T target) {
    target.vpSplash = null;
  }
}
