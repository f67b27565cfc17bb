package news.cnr.cn.mvp.live.model;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.entity.BaseEntity;
import news.cnr.cn.net.ApiConstant;
import news.cnr.cn.net.ApiUtils;
import news.cnr.cn.net.VolleyNetUtil;
import news.cnr.cn.utils.JSONUtils;

import org.json.JSONObject;

public class LiveWebModelImp implements ILiveWebModel {
    @Override
    public void send(String roomid, String userid, String nickname, String usrpic, String title, String content, Object tag, final AbsModel.OnLoadListener onLoadListener) {
        // Argument order must match the placeholders in POST_SENDBARRAGE: user id first, then room
        // id.
        String url = String.format(ApiConstant.POST_SENDBARRAGE, userid, roomid);
        // Only nickname, comment and head picture go in the form body.
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("comment", content);
        map.put("userHeadUrl", usrpic);
        VolleyNetUtil.post(url, map, new VolleyNetUtil.ResultCallback() {
            @Override
            public void OnSuccess(JSONObject result) {
                BaseEntity base = JSONUtils.fromJson(result.toString(), new TypeToken<BaseEntity>() {
                });
                // An HTTP success still fails here when the response body does not pass checkData.
                if (ApiUtils.checkData(base)) {
                    onLoadListener.onSuccess(base.getData());
                } else {
                    onLoadListener.onFailure(ApiUtils.getDataErrorInfo(base));
                }
            }

            @Override
            public void onFailure(String msg, Throwable e) {
                onLoadListener.onFailure(msg);
            }
        }, tag);
    }
}
