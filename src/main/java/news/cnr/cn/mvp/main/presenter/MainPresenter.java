/*
 * Turns navigation clicks into screen switches on the main view and asks the update model for
 * update data. switchNavigation maps two pairs of view ids to the news or home screen and picks
 * the themed variant when type is "1". checkUpdate hands the loaded result to the view as an
 * UpdateEntity.
 */
package news.cnr.cn.mvp.main.presenter;

import news.cnr.cn.R;
import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.UpdateEntity;
import news.cnr.cn.mvp.main.model.IUpdateModel;
import news.cnr.cn.mvp.main.model.UpdateModelImpl;
import news.cnr.cn.mvp.main.view.IMainActivityView;

public class MainPresenter extends BasePresenter<IMainActivityView> {

    IUpdateModel updateModel = new UpdateModelImpl();

    public void switchNavigation(int resID, String type) {
        switch (resID) {
            case R.id.fl_news:
            case R.id.zhuti_btn_left:
                // The constant is on the left, so a null type does not throw and picks the plain
                // screen.
                if ("1".equals(type))
                    mView.switch2NewsZhuti();
                else mView.switch2News();
                break;
            case R.id.fl_home:
            case R.id.zhuti_btn_right:
                if ("1".equals(type))
                    mView.switch2HomeZhuti();
                else mView.switch2Home();
                break;
            default:
                break;
        }
    }
    public void checkUpdate(){
        updateModel.checkUpdate(this.tag, new AbsModel.OnLoadListener() {
            @Override
            public void onSuccess(Object o) {
                // The listener is raw, so the result arrives as Object, and a result of any other
                // type throws ClassCastException here.
                UpdateEntity updateEntity=(UpdateEntity)o;
               mView.checkupdate(updateEntity);
            }

            // A failed check is dropped, and the view is not told.
            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
