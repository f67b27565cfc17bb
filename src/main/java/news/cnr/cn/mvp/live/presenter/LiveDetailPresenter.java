/*
 * Loads the top section of a live detail page for a task id. Each start method asks LiveModel for
 * a different entity, chooses the media view from view_type, then fills the title, report, word,
 * red-packet or message parts. Every method casts the result to its expected entity type and
 * answers any failure with the same generic tip.
 */
package news.cnr.cn.mvp.live.presenter;

import android.text.TextUtils;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.LiveDetailReportTopEntity;
import news.cnr.cn.entity.LiveDetailTopRedPacketEntity;
import news.cnr.cn.entity.LiveDetailTopWordEntity;
import news.cnr.cn.mvp.live.model.ILiveModel;
import news.cnr.cn.mvp.live.model.LiveModel;
import news.cnr.cn.mvp.live.view.ILiveDetailView;

public class LiveDetailPresenter extends BasePresenter<ILiveDetailView> {
    /**
     * One model instance serves all four loaders, and each request passes the presenter's tag.
     */
    ILiveModel liveModel = new LiveModel();

    public LiveDetailPresenter() {
    }

    /**
     * Loads the report-style detail.
     */
    public void start(int taskId) {
        liveModel.loadLiveReportTop(String.valueOf(taskId), tag, new AbsModel.OnLoadListener() {
            @Override
            public void onSuccess(Object o) {
                LiveDetailReportTopEntity result = (LiveDetailReportTopEntity) o;
                // If view_type or view_url is empty, only the picture is shown. For example,
                // view_type "3" with an empty view_url gives a picture, not a video.
                if (!TextUtils.isEmpty(result.getView_type()) && !TextUtils.isEmpty(result.getView_url())) {
                    // In this loader, 1 means picture, 2 means audio from view_url, 3 means video
                    // from view_url, and 4 or 5 means live from livestream. Any other value shows
                    // no media.
                    if (result.getView_type().equals("1")) {
                        mView.showPicView(result.getPic_url());
                    } else if (result.getView_type().equals("2")) {
                        mView.showAudioView(result.getView_url(), result.getPic_url());
                    } else if (result.getView_type().equals("3")) {
                        mView.showVideoView(result.getView_url(), result.getPic_url());
                    } else if (result.getView_type().equals("4") || result.getView_type().equals("5")) {
                        mView.showLiveView(result.getLivestream(), result.getPic_url(), result.getLive_roomid(), "", result.getTitle(), result);
                    }
                } else {
                    mView.showPicView(result.getPic_url());
                }
                // Title, description and report are shown after every successful load, whatever
                // the media type.
                mView.showTitleAndDes(result.getTitle(), result.getDigest(), result.getShare_url(), result.getPic_url());
                mView.showReport(result.getTitle());
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is discarded, and the user only sees a generic data error
                // tip.
                mView.tip("数据异常");
            }
        });
    }


    /**
     * Same routing as start, except that audio and video use livestream, live uses view_url, and
     * type 5 is not handled.
     */
    public void startWord(int taskId) {
        liveModel.getInquireVoiceInfo(String.valueOf(taskId), tag, new AbsModel.OnLoadListener() {
            @Override
            public void onSuccess(Object o) {
                LiveDetailTopWordEntity result = (LiveDetailTopWordEntity) o;
                if (!TextUtils.isEmpty(result.getView_type()) && !TextUtils.isEmpty(result.getView_url())) {
                    if (result.getView_type().equals("1")) {
                        mView.showPicView(result.getPic_url());
                    } else if (result.getView_type().equals("2")) {
                        mView.showAudioView(result.getLivestream(), result.getPic_url());
                    } else if (result.getView_type().equals("3")) {
                        mView.showVideoView(result.getLivestream(), result.getPic_url());
                    } else if (result.getView_type().equals("4")) {
                        mView.showLiveView(result.getView_url(), result.getPic_url(), result.getLive_roomid(), "", result.getTitle(), result);
                    }

                } else {
                    mView.showPicView(result.getPic_url());
                }
                // The word title and its description texts are shown only when voice_info is
                // present.
                if (result.getVoice_info() != null) {
                    mView.showWordTitle(result, result.getVoice_info().getDescription().getDescription(), result.getVoice_info().getBtnDescription().getBtn_description(), "", result.getTitle(), result.getDigest(), result.getShare_url(), result.getPic_url());
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.tip("数据异常");
            }
        });
    }

    /**
     * Red-packet detail: media routing is the same as in startWord, and then the red-packet title
     * is shown from the whole entity.
     */
    public void startRedPacket(int taskId) {
        liveModel.getInquireRedPacketInfo(String.valueOf(taskId), tag, new AbsModel.OnLoadListener() {
            @Override
            public void onSuccess(Object o) {
                LiveDetailTopRedPacketEntity result = (LiveDetailTopRedPacketEntity) o;
                if (!TextUtils.isEmpty(result.getView_type()) && !TextUtils.isEmpty(result.getView_url())) {
                    if (result.getView_type().equals("1")) {
                        mView.showPicView(result.getPic_url());
                    } else if (result.getView_type().equals("2")) {
                        mView.showAudioView(result.getLivestream(), result.getPic_url());
                    } else if (result.getView_type().equals("3")) {
                        mView.showVideoView(result.getLivestream(), result.getPic_url());
                    } else if (result.getView_type().equals("4")) {
                        mView.showLiveView(result.getView_url(), result.getPic_url(), result.getLive_roomid(), "", result.getTitle(), result);
                    }
                } else {
                    mView.showPicView(result.getPic_url());
                }
                mView.showRedpacketTitle(result);
            }

            @Override
            public void onFailure(String msg) {
                mView.tip("数据异常");
            }
        });
    }


    /**
     * Interview detail: view_type and view_url are not checked for emptiness here. Types 3 and 4
     * both open the new live video view from livestream.
     */
    public void startTalkLive(int taskId) {
        liveModel.getInterviewInquireInfo(String.valueOf(taskId), tag, new AbsModel.OnLoadListener() {
            @Override
            public void onSuccess(Object o) {
                LiveDetailReportTopEntity result = (LiveDetailReportTopEntity) o;
                if (result.getView_type().equals("1")) {
                    mView.showPicView(result.getPic_url());
                } else if (result.getView_type().equals("2")) {
                    mView.showAudioView(result.getLivestream(), result.getPic_url());
                } else if (result.getView_type().equals("3")) {
                    mView.showLiveVideoNew(result.getLivestream(), result.getPic_url(), result.getLive_roomid(), "", result.getTitle(), result);
                } else if (result.getView_type().equals("4")) {
                    mView.showLiveVideoNew(result.getLivestream(), result.getPic_url(), result.getLive_roomid(), "", result.getTitle(), result);
                }
                // Title and description are shown, and showLiveMessage receives the full entity,
                // for every successful load.
                mView.showTitleAndDes(result.getTitle(), result.getDigest(), result.getShare_url(), result.getPic_url());
                mView.showLiveMessage(result);
            }

            @Override
            public void onFailure(String msg) {
                mView.tip("数据异常");
            }
        });
    }

}
