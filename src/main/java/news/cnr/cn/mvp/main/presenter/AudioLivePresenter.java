/*
 * Loads the live broadcast channels through IAudioLiveModel and keeps an index to the selected
 * one. It drives RadioManger to play that channel's live source and tells the view which button,
 * image and program text to show. onResume fetches the list, and on a non-empty result it resets
 * the index to 0, starts playback and shows the first channel. leftClick and rightClick move the
 * index with wrap-around and replay. start on an empty list fetches instead of playing.
 */
package news.cnr.cn.mvp.main.presenter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.BroadcastEntity;
import news.cnr.cn.mvp.main.model.AudioLiveModelImpl;
import news.cnr.cn.mvp.main.model.IAudioLiveModel;
import news.cnr.cn.mvp.main.view.IAudioLiveView;
import news.cnr.cn.service.RadioManger;

public class AudioLivePresenter extends BasePresenter<IAudioLiveView>{

    Activity activity;
    List<BroadcastEntity> audioLiveEntities=new ArrayList<>();
    IAudioLiveModel audioLiveModel;
    int loaction=0;
    public AudioLivePresenter(Activity activity){
        this.activity=activity;
        audioLiveModel=new AudioLiveModelImpl();
    }

    public void onResume() {
        this.mView.showLoading();
        audioLiveModel.getAudioLive(new AbsModel.OnLoadListener<List<BroadcastEntity>>() {
            @Override
            public void onSuccess(List<BroadcastEntity> temp) {
                mView.hideLoading();
                mView.enableBeginBtn();
                // Results are added to entries already held rather than replacing them, and the
                // index is reset to 0 below, so the first stored entry is the one that plays.
                audioLiveEntities.addAll(temp);
                if(audioLiveEntities.size()>0) {
                    loaction = 0;
                    start();
                    initImgView(audioLiveEntities.get(loaction));
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.tip("网络异常");
                mView.hideLoading();
                mView.disableBeginBtn();
            }
        }, tag);
    }

    public void start(){
        // With no entries, start cannot play and calls onResume to fetch. That fetch calls start
        // again only if it returns at least one entry, so an empty result ends the chain.
        if (audioLiveEntities.size()==0){
            onResume();
        }else {
            RadioManger.getRadioManger().playRadio(activity,audioLiveEntities.get(loaction).getLive_source());
            mView.showPasue();
        }
    }

    public void pause(){
        RadioManger.getRadioManger().pausePlay(activity);
        mView.showPlay();
    }

    public void play(){
        RadioManger.getRadioManger().continuePlay(activity);
        mView.showPasue();
    }

    public void initImgView(BroadcastEntity audioLiveEntity){
            mView.showImg(audioLiveEntity.getChannel_icon());
            mView.showProName(audioLiveEntity.getProgram_name(),audioLiveEntity.getStart_time()+"-"+audioLiveEntity.getEnd_time());
    }

    public void leftClick(){
        if(audioLiveEntities.size()==0){
            start();
            return;
        }
        // Stepping left from the first entry wraps to the last. For example, with 3 entries index
        // 0 becomes 2 and index 2 becomes 1.
        if(this.loaction>0){
            this.loaction=this.loaction-1;
        }
        else {
            this.loaction=audioLiveEntities.size()-1;
        }
        start();
        initImgView(audioLiveEntities.get(loaction));
    }

    public void rightClick(){
        if(audioLiveEntities.size()==0){
            start();
            return;
        }
        // Stepping right from the last entry wraps to the first. For example, with 3 entries index
        // 2 becomes 0.
        if(this.loaction<audioLiveEntities.size()-1){
            this.loaction=this.loaction+1;
        }
        else {
            this.loaction=0;
        }
        // Unlike leftClick, the image and program text are updated before playback starts.
        initImgView(audioLiveEntities.get(loaction));
        start();
    }

}
