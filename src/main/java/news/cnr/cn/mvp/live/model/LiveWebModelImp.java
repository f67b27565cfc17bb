/*
 * Sends a live-room comment as a Volley POST. The user id and room id are put into the URL, and
 * the nickname, comment text and avatar URL go in the form map. The outcome is reported only
 * through respCode.
 */
package news.cnr.cn.mvp.live.model;

import java.util.HashMap;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.servers.NetWorkController;

public class LiveWebModelImp implements ILiveWebModel {
    @Override
    public void send(String roomid, String userid, String nickname, String usrpic, String title, String content, Object tag, final AbsModel.OnLoadListener onLoadListener) {
        // The format string receives the user id first and the room id second.
        String url = String.format(ApiConstant.POST_SENDBARRAGE, userid, roomid);
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("comment", content);
        map.put("userHeadUrl", usrpic);
        new NetWorkController(HiveViewCNRApplication.getInstances(), new NetWorkController.NetWorkCallBack() {
            // Both entity callbacks are empty, so any response body is ignored.
            @Override
            public <T> void loadDone(T entity) {
            }

            @Override
            public <T> void loadDone(List<T> entity) {
            }

            @Override
            public void respCode(String code) {
                // A response that is not N00000 is a failure, even when HTTP succeeded.
                if ("N00000".equals(code)) {
                    // Success carries no payload, so listeners get null.
                    onLoadListener.onSuccess(null);
                } else {
                    onLoadListener.onFailure(code);
                }
            }
        }, false).volleyPost(url, null, map);
    }
}
