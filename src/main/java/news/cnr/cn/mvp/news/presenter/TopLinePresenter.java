/*
 * Loads the headline list of one channel and passes it to the ITopLineView. Each call asks the
 * shared ChannelModel for a page of news items, and on the first page also asks for the focus
 * news. The remote path pages with a cursor kept in lastid, while the local path pages by number
 * only.
 */
package news.cnr.cn.mvp.news.presenter;

import android.content.Context;

import java.util.ArrayList;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.FocusNewsEntity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.mvp.news.model.ChannelModel;
import news.cnr.cn.mvp.news.view.ITopLineView;

public class TopLinePresenter extends BasePresenter<ITopLineView> {
    private ChannelModel channelModel=ChannelModel.getChannelModel();
    private Context mContext;
    private final int PAGE_SIZE = 10;
    /**
     * Id of the last item received by loadTopLineDate, sent with the next request; 0 means start
     * from the top.
     */
    private int lastid=0;
    public TopLinePresenter(Context context) {
        this.mContext = context;
    }
    public void loadTopLineDate(int pagenum , String channelID){
        // Page 1 restarts the list, so the cursor is reset before it is passed to the model.
        if (pagenum==1)
        lastid=0;
        channelModel.loadTopLineDate(new AbsModel.OnLoadListener<ArrayList<NewsEntity>>() {
            @Override
            public void onSuccess(ArrayList<NewsEntity> newsRecommends) {
                // A null or empty page keeps the old cursor. Otherwise, if page 1 ends with an
                // item whose id is 523, the page 2 request carries lastid 523.
                if (newsRecommends!=null && !newsRecommends.isEmpty())
                lastid=newsRecommends.get((newsRecommends.size()-1)).getId();
                mView.initChildViews(newsRecommends);
            }

            @Override
            public void onFailure(String msg) {
                if (null!=mView)
                    mView.initChildViews(null);
            }
        },pagenum,PAGE_SIZE,channelID,tag,lastid);

        // Focus news is fetched only together with the first page, so further paging does not
        // reload it.
        if (pagenum== 1)
        channelModel.loadFoucusNews(new AbsModel.OnLoadListener<ArrayList<FocusNewsEntity>>() {
            @Override
            public void onSuccess(ArrayList<FocusNewsEntity> focusNewses) {
                mView.initFocusNewsViews(focusNewses);
            }
            @Override
            public void onFailure(String msg) {
                if (null!=mView)
                    mView.initFocusNewsViews(null);
            }
        },channelID,tag);
    }

    /**
     * Same flow as loadTopLineDate but through the model's local loader, with no cursor and no
     * change to lastid.
     */
    public void loadTopLineDateLocal(int pagenum , String channelID){
        channelModel.loadTopLineDateLocal(new AbsModel.OnLoadListener<ArrayList<NewsEntity>>() {
            @Override
            public void onSuccess(ArrayList<NewsEntity> newsRecommends) {
                mView.initChildViews(newsRecommends);
            }

            @Override
            public void onFailure(String msg) {
                if (null!=mView)
                    mView.initChildViews(null);
            }
        },pagenum,PAGE_SIZE,channelID,tag);

        if (pagenum== 1)
            channelModel.loadFoucusNews(new AbsModel.OnLoadListener<ArrayList<FocusNewsEntity>>() {
                @Override
                public void onSuccess(ArrayList<FocusNewsEntity> focusNewses) {
                    mView.initFocusNewsViews(focusNewses);
                }
                @Override
                public void onFailure(String msg) {
                    if (null!=mView)
                        mView.initFocusNewsViews(null);
                }
            },channelID,tag);
    }
}
