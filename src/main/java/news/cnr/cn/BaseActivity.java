package news.cnr.cn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import news.cnr.cn.common.presenter.BasePresenter;

/**
 * Base of the mvp screens: over the app's own BaseActivity it builds and attaches the presenter,
 * sets the layout, binds the views, then hands the intent to initData and calls initActivity.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends news.cnr.cn.activity.BaseActivity {
    protected P presenter;
    protected Context mContext;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        presenter = initPresenter();
        presenter.attach((V) this);
        setContentView(getLayoutResID());
        ButterKnife.bind(this);
        initData(getIntent());
        initActivity();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public abstract P initPresenter();

    public abstract int getLayoutResID();

    public abstract void initActivity();

    public void initData(Intent intent) {
    }

    public void showLoadingDialog() {
        getDialog("加载");
    }

    public void hideLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
