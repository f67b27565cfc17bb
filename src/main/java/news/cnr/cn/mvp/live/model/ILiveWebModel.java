/*
 * Contract for sending a user's comment to a live room, with the result reported through an
 * OnLoadListener.
 */
package news.cnr.cn.mvp.live.model;

import news.cnr.cn.common.model.AbsModel;

public interface ILiveWebModel extends AbsModel {
    void send(String roomid, String userid, String nickname, String usrpic, String title, String content, Object tag, OnLoadListener onLoadListener);
}
