/*
 * Handles posting a comment in a live room. comment rejects empty input and hides the keyboard.
 * Logged-in users go on to sendComment, and other users are sent to the login screen. sendComment
 * clears the input and sends the text with the stored user's id, nickname and avatar through
 * LiveWebModelImp, then shows a success or failure tip.
 */
package news.cnr.cn.mvp.live.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.activity.UserLoginActivity;
import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.common.presenter.BasePresenter;
import news.cnr.cn.entity.LoginEntity;
import news.cnr.cn.mvp.live.model.ILiveWebModel;
import news.cnr.cn.mvp.live.model.LiveWebModelImp;
import news.cnr.cn.mvp.live.view.ILiveWebView;
import news.cnr.cn.utils.Tip;

public class LiveWebPresenter extends BasePresenter<ILiveWebView> {
    ILiveWebModel liveWebModel = new LiveWebModelImp();
    Activity activity;

    public LiveWebPresenter(Activity activity) {
        this.activity = activity;
    }

    public void comment(String roomid, String taskid, String title) {
        String content = mView.getContent();
        // Empty input only shows a tip and sends nothing.
        if (TextUtils.isEmpty(content)) {
            Tip.tipshort(activity, "请输入内容");
        } else {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if (HiveViewCNRApplication.getInstance().isIslogin(activity)) {
                sendComment(roomid, taskid, title);
            } else {
                // When the user is not logged in, the text is left in the input box because it is
                // cleared only in sendComment.
                UserLoginActivity.start(activity);
            }
        }
    }

    private void sendComment(String roomid, String taskid, String title) {
        // The text is read again here and then cleared, so it cannot be sent twice.
        String content = mView.getContent();
        mView.clearEdt();
        LoginEntity userEntity = HiveViewCNRApplication.getInstance().getUserEntity(activity);
        liveWebModel.send(roomid, userEntity.getId() + "", userEntity.getNick_name(), userEntity.getHead_pic(), title, content, tag, new AbsModel.OnLoadListener() {
            @Override
            public void onSuccess(Object o) {
                // Success means the server accepted the comment, and the tip says it is waiting
                // for review.
                mView.tip("评论成功，等待审核");
            }

            @Override
            public void onFailure(String msg) {
                mView.tip("评论失败");
            }
        });
    }

}
