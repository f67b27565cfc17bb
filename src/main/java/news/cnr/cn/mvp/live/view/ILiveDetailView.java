/*
 * Lists the callbacks that render a live detail screen: video, audio or picture streams, header
 * and title data, red-packet and word topics, reports and short messages. Every parameter is a
 * String or an entity object, and none of the methods returns a value, so the caller does all
 * formatting and drives every update.
 */
package news.cnr.cn.mvp.live.view;

import news.cnr.cn.entity.LiveDetailReportTopEntity;
import news.cnr.cn.entity.LiveDetailTopRedPacketEntity;
import news.cnr.cn.entity.LiveDetailTopWordEntity;

public interface ILiveDetailView {
    void showVideoView(String stream, String title);

    void showAudioView(String stream, String title);

    void showLiveView(String anchorFace, String liveTitle, String onlineCount, String growthValue, String showLabel, LiveDetailReportTopEntity data);

    /**
     * Counts such as watch and online arrive already formatted as strings.
     */
    void showLiveVideoNew(String liveVideo, String liveVideoPrimeval, String picture, String watchCount, String onlineCount, LiveDetailReportTopEntity data);

    void showPicView(String imgStream);

    void showReport(String imgStream);


    void showTitleAndDes(String share, String title, String picture, String materialNumber);

    void showRedpacketTitle(LiveDetailTopRedPacketEntity data);

    void showWordTitle(LiveDetailTopWordEntity data, String label, String title, String share, String picture, String keyWord, String LatestMaterialNumber, String pageSize);

    void showLiveMessage(LiveDetailReportTopEntity data);

    void tip(String msg);
}
