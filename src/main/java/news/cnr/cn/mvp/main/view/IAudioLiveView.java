package news.cnr.cn.mvp.main.view;

import news.cnr.cn.common.view.BaseView;

public interface IAudioLiveView extends BaseView {
    void disableLeftBtn();

    void enableLeftBtn();

    void disableRightBtn();

    void enableRightBtn();

    void disableBeginBtn();

    void enableBeginBtn();

    void showStart();

    void showPlay();

    void showPasue();

    void showImg(String pic);

    void showProName(String name, String time);

    void tip(String tip);
}
