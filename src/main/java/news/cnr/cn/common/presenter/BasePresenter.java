package news.cnr.cn.common.presenter;

/**
 * Holds the attached view between attach and detach; tag marks this presenter's requests.
 */
public abstract class BasePresenter<V> {
    protected V mView;
    protected Object tag = this;

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }
}
