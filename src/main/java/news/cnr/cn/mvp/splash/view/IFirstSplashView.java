package news.cnr.cn.mvp.splash.view;

public interface IFirstSplashView {
}
