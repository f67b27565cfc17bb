package news.cnr.cn.mvp.live.view;

import java.util.List;

import news.cnr.cn.entity.HomeCourtEntity;

public interface IMoreLiveView {
    void setLoadingIndicator(boolean active);

    void showMoreLive(List<HomeCourtEntity> datas);

    void showLoadingLivesError();

    void showNoLives();

    void showNoMoreLies();

    void goToDetail(int position);
}
