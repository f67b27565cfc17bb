/*
 * Ties an ILiveDetailLiveNewView to BasePresenter and adds only an empty constructor.
 */
package news.cnr.cn.mvp.live.presenter;

import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.mvp.live.view.ILiveDetailLiveNewView;

public class LivewDetailLiveNewPresenter extends BasePresenter<ILiveDetailLiveNewView> {

    public LivewDetailLiveNewPresenter() {
    }
}
