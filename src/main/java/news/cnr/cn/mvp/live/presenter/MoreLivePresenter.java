/*
 * Pages through a live listing via ILiveModel and hands the growing list to IMoreLiveView. A
 * refresh resets to the first page and replaces the list, while a load-more moves to the next page
 * and appends to it. Both paths share the page index and the list with the async callbacks, and
 * openTaskDetails reads that same list by position.
 */
package news.cnr.cn.mvp.live.presenter;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.HomeCourtEntity;
import news.cnr.cn.mvp.live.model.ILiveModel;
import news.cnr.cn.mvp.live.model.LiveModel;
import news.cnr.cn.mvp.live.view.IMoreLiveView;

public class MoreLivePresenter extends BasePresenter<IMoreLiveView> {

    /**
     * Holds the current page index, starting at 1, while pageNum is the number of items asked for
     * per page.
     */
    private int pageSize = 1;// 页码
    private int pageNum = 10;

    ILiveModel moreLiveModel = new LiveModel();

    public void start() {
        loadLives(true, true);
    }

    public void loadLives(final boolean ifRefresh, final boolean showLoadingUI) {
        if (ifRefresh) {
            pageSize = 1;
        } else {
            // The index moves before the request is sent. onFailure moves it back.
            pageSize++;
        }
        if (showLoadingUI) {
            mView.setLoadingIndicator(true);
        }

        moreLiveModel.loadLiveMore(pageSize, pageNum, tag, new AbsModel.OnLoadListener<List<HomeCourtEntity>>() {
            @Override
            public void onSuccess(List<HomeCourtEntity> moreLiveEntities) {
                if (showLoadingUI) {
                    mView.setLoadingIndicator(false);
                }
                if (ifRefresh) {
                    // An empty refresh still clears the list below, so the view gets an empty list
                    // as well as the no-lives state.
                    if (moreLiveEntities.size() == 0) {
                        mView.showNoLives();
                    }
                    moreLiveEntityList.clear();
                    moreLiveEntityList.addAll(moreLiveEntities);
                } else {
                    if (moreLiveEntities.size() == 0) {
                        mView.showNoMoreLies();
                    }
                    moreLiveEntityList.addAll(moreLiveEntities);
                }
                // Always passes the whole accumulated list, not just the page that arrived.
                mView.showMoreLive(moreLiveEntityList);
            }

            @Override
            public void onFailure(String msg) {
                // A failed refresh leaves the index at 1; a failed load-more from page 3 puts it
                // back to 2.
                if (!ifRefresh) {
                    pageSize--;
                }
                if (showLoadingUI) {
                    mView.setLoadingIndicator(false);
                }
                mView.showLoadingLivesError();
            }

        });

    }

    /**
     * Written only by the load callbacks; positions given to openTaskDetails index into it.
     */
    List<HomeCourtEntity> moreLiveEntityList = new ArrayList<>();

    public void openTaskDetails(Activity context, int postion) {
        Intent intent = new Intent(context, HomeCourtcontentActivity.class);
        // A non-numeric inquire id throws NumberFormatException, and a position outside the list
        // throws IndexOutOfBoundsException.
        intent.putExtra("Id", Integer.parseInt(moreLiveEntityList.get(postion).getInquireId()));
        context.startActivity(intent);
    }

}
