/*
 * Backs the live home screen. start shows loading and fetches the live list. Each result is added
 * to an in-memory LinkedList, which is passed to the view, and the first item's picture becomes
 * the background. resetData rotates that list, and openTaskDetails opens the detail of the item at
 * a position in its current order.
 */
package news.cnr.cn.mvp.live.presenter;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.LiveItemEntity;
import news.cnr.cn.mvp.live.LiveDetailActivity;
import news.cnr.cn.mvp.live.model.ILiveModel;
import news.cnr.cn.mvp.live.model.LiveModel;
import news.cnr.cn.mvp.live.view.ILiveView;

public class LivePresenter extends BasePresenter<ILiveView> {
    /**
     * The list only grows from loads and is reordered by resetData, so positions refer to its
     * current order.
     */
    private LinkedList<LiveItemEntity> liveItemEntityLinkedList = new LinkedList<LiveItemEntity>();
    private ILiveModel liveModel = new LiveModel();

    public LivePresenter() {
    }

    public void onResume() {

    }

    public void start() {
        mView.showLoading();
        loadHomeLiveData();
    }

    /**
     * reload fetches again only when nothing has been loaded, so it avoids adding a second copy of
     * the list.
     */
    public void reload() {
        if (liveItemEntityLinkedList.size() == 0) {
            start();
        }
    }


    private void loadHomeLiveData() {
        liveModel.loadHomeLive(new AbsModel.OnLoadListener<List<LiveItemEntity>>() {
            @Override
            public void onSuccess(List<LiveItemEntity> liveItemEntity) {
                LinkedList<LiveItemEntity> temp = new LinkedList<LiveItemEntity>(liveItemEntity);
                // Results are appended, not replacing earlier items; the background is set
                // only when the list has items.
                liveItemEntityLinkedList.addAll(temp);
                mView.showLive(liveItemEntityLinkedList);
                if (!liveItemEntityLinkedList.isEmpty()) {
                    setBackGround();
                }
                mView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list is left unchanged, so a later reload can try again.
                mView.hideLoading();
            }
        }, tag);

    }

    public void resetData() {
        // Moves the first item to the end. For example, [A, B, C] becomes [B, C, A]. The list must
        // not be empty.
        LiveItemEntity liveItemEntity = liveItemEntityLinkedList.get(0);
        liveItemEntityLinkedList.remove(0);
        liveItemEntityLinkedList.add(liveItemEntityLinkedList.size(), liveItemEntity);
        mView.showLive(liveItemEntityLinkedList);
    }

    public void setBackGround() {
        // The background always follows the first item, so it changes with each rotation.
        mView.setBackGround(liveItemEntityLinkedList.get(0).getPic_url());
    }

    public void openTaskDetails(Activity activity,int pos) {
        // The live type is turned into a string by concatenation before it is passed on.
        LiveDetailActivity.startFromSplash(activity,liveItemEntityLinkedList.get(pos).getInquireId(),""+liveItemEntityLinkedList.get(pos). getTypeLive());
    }
}
