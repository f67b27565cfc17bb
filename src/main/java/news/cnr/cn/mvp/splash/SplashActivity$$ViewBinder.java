/*
 * Binds the ad ImageView iv_splash_ad and the skip Button btn_splash_skip into SplashActivity's
 * fields, each as a required view cast to its field type, and sets both fields back to null in
 * unbind.
 */
package news.cnr.cn.mvp.splash;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import news.cnr.cn.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash_ad, "field 'ivSplashAd'");
    target.ivSplashAd = finder.castView(view, R.id.iv_splash_ad, "field 'ivSplashAd'");
    view = finder.findRequiredView(source, R.id.btn_splash_skip, "field 'btnSplashSkip'");
    target.btnSplashSkip = finder.castView(view, R.id.btn_splash_skip, "field 'btnSplashSkip'");
  }

  @Override public void unbind(T target) {
    target.ivSplashAd = null;
    target.btnSplashSkip = null;
  }
}
