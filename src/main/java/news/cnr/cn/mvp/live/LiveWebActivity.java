/*
 * Plays a live video stream while a scrolling comment overlay shows chat messages taken from a
 * WebSocket room. initData unpacks the stream URL, room ids, title, report entity and earlier
 * comment list, and keeps the text of types 2 and 3 as the overlay's starting list. initActivity
 * then fixes the orientation, opens the socket on a background thread and starts playback. Socket
 * messages are parsed on the socket's thread and handed to the main thread through handler for the
 * overlay, while the send button turns the user's comment into JSON and writes it to the same
 * socket. onInfoListener watches buffering and restarts playback if loading lasts three seconds.
 */
package news.cnr.cn.mvp.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.BaseActivity;
import news.cnr.cn.R;
import news.cnr.cn.entity.LiveDetailLiveVideoNewEntity;
import news.cnr.cn.entity.LiveDetailReportTopEntity;
import news.cnr.cn.entity.LoginEntity;
import news.cnr.cn.mvp.live.presenter.LiveWebPresenter;
import news.cnr.cn.mvp.live.view.ILiveWebView;
import news.cnr.cn.utils.ThirdPartyUtils;
import news.cnr.cn.utils.Tip;
import news.cnr.cn.widget.ComnentScroolTxt;
import news.cnr.cn.widget.MyVideoView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch with start(), which fills every extra; initData reads each key back under the same
 * constant.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class LiveWebActivity extends BaseActivity<ILiveWebView, LiveWebPresenter> implements ILiveWebView {

    public static String EXTRAVideoURL = "videoUrl";
    public static String EXTRAURL = "url";
    public static String EXTRATASKID = "taskid";
    public static String EXTRAROOMID = "roomid";
    public static String EXTRATITLE = "title";
    public static String EXTRAENTITY = "LiveDetailReportEntity";
    public static String COMMENTLIST = "LiveDetailReportEntityLists";
    @Bind(R.id.web_liveweb)
    MyVideoView mVideoView;
    @Bind(R.id.comnetScroolTxt)
    ComnentScroolTxt comnetScroolTxt;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    @Bind(R.id.comment_send_et)
    EditText comment_send_et;
    @Bind(R.id.comment_send_bt)
    TextView comment_send_bt;
    @Bind(R.id.ll_liveweb_comment)
    View ll_liveweb_comment;
    @Bind(R.id.img_CommentScrool)
    ImageView img_CommentScrool;
    String roomid;
    String taskid;
    String weburl;
    String videoUrl;
    String title;
    LoginEntity userEntity;
    private WebSocketClient mWebSocketClient;
    private String txtStr = "";
    private LiveDetailReportTopEntity entity;
    private ArrayList<LiveDetailLiveVideoNewEntity> danmuList;
    /**
     * Text of the comments shown on the overlay at launch, filled by initData from danmuList and
     * handed to comnetScroolTxt in initActivity.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Replaced by a message-handling Handler in initActivity, after which onInfoListener and the
     * socket thread post to that new instance.
     */
    private Handler handler = new Handler();
    /**
     * Restarts playback from videoUrl if the progress bar is still showing when this fires,
     * meaning buffering has not ended within the delay set in onInfoListener.
     */
    private Runnable delayRePlay = new Runnable() {
        @Override
        public void run() {
            if (null != progress_bar && progress_bar.getVisibility() == View.VISIBLE) {
                startVideoPlay();
                System.out.println("----------------------MEDIA_INFO_BUFFERING_START-----------------");
            }
        }
    };
    MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Each buffering start cancels the pending retry before scheduling a new one, so only
            // one retry is ever pending. For example, starts at 0 s and 2 s give a single retry at
            // 5 s, unless buffering ends first and hides the bar.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                showLoading();
                handler.removeCallbacks(delayRePlay);
                handler.postDelayed(delayRePlay, 3000);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // The bar is hidden only while the player is playing; otherwise it stays visible
                // and a pending retry still restarts playback.
                if (mp.isPlaying()) {
                    hideLoading();
                }
            }
            // Returning true marks every info event as handled.
            return true;
        }
    };
    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            //播放加载时的监听
            hideLoading();
            if (comnetScroolTxt != null) {
                // Tells the overlay that the stream has loaded.
                comnetScroolTxt.setVideoLoadSuccess(true);
            }
        }
    };

    /**
     * The stream URL is read from entity, so entity must be non-null. entity and addList travel as
     * Serializable extras, which matches the getSerializableExtra casts in initData.
     */
    public static void start(Context activity, String url, String roomid, String taskid, String title, LiveDetailReportTopEntity entity, ArrayList<LiveDetailLiveVideoNewEntity> addList) {
        Intent intent = new Intent(activity, LiveWebActivity.class);
        intent.putExtra(EXTRAURL, url);
        intent.putExtra(EXTRAVideoURL, entity.getLivestream());
        intent.putExtra(EXTRAROOMID, roomid);
        intent.putExtra(EXTRATASKID, taskid);
        intent.putExtra(EXTRATITLE, title);
        intent.putExtra(EXTRAENTITY, entity);
        intent.putExtra(COMMENTLIST, addList);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_live_web;
    }

    /**
     * Points the view at videoUrl and starts it; called at launch and again by delayRePlay to
     * restart a stalled stream.
     */
    private void startVideoPlay() {
        Uri mUri = Uri.parse(videoUrl);
        mVideoView.setVideoURI(mUri);
        mVideoView.start();
        mVideoView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the overlay again in state 1 and resumes the video that onPause paused.
        if (comnetScroolTxt != null) {
            comnetScroolTxt.setVisibility(View.VISIBLE);
            comnetScroolTxt.setState(1);
        }
        if (mVideoView != null) {
            mVideoView.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the overlay and pauses the video while the screen is not in front.
        if (comnetScroolTxt != null) {
            comnetScroolTxt.setVisibility(View.GONE);
        }
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // Each value is null when the launching Intent lacks that key.
        roomid = intent.getStringExtra(EXTRAROOMID);
        taskid = intent.getStringExtra(EXTRATASKID);
        weburl = intent.getStringExtra(EXTRAURL);
        videoUrl = intent.getStringExtra(EXTRAVideoURL);
        title = intent.getStringExtra(EXTRATITLE);
        entity = (LiveDetailReportTopEntity) intent.getSerializableExtra(EXTRAENTITY);
        danmuList = (ArrayList<LiveDetailLiveVideoNewEntity>) intent.getSerializableExtra(COMMENTLIST);
        // Only types 3 and 2 seed the overlay. These are the types onMessage gives to other users
        // and to the signed-in user, so the overlay shows user comments only.
        if (null != danmuList && danmuList.size() >= 0) {
            for (LiveDetailLiveVideoNewEntity entity : danmuList) {
                if (entity.getType() == 3 || entity.getType() == 2) {
                    arrayList.add(entity.getContent());
                }
            }
        }
    }

    @Override
    public void initActivity() {
        // Relies on initData having run, because entity is dereferenced below without a null check
        // and roomid decides whether commenting is enabled.
        showLoading();
        userEntity = HiveViewCNRApplication.getInstance().getUserEntity(this);
        // A malformed room address only prints a stack trace. Playback still starts,
        // mWebSocketClient stays null, and sendMsg then returns without sending.
        try {
            initSocketClient();
            connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        String flag = "1";
        // A Broad_direction of "1" gives landscape and any other value gives portrait; flag only
        // carries that choice to the next test.
        if (entity.getBroad_direction().equals("1")) {
            flag = "1";
        } else {
            flag = "2";
        }
        //动态设置屏幕方向
        if (flag.equals("2")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //评论功能是否显示
        if (TextUtils.isEmpty(roomid)) {
            // Without a room id the input and the button are disabled; whether the comment bar is
            // shown at all is decided separately by entity.isComment() below.
            comment_send_et.setEnabled(false);
            comment_send_bt.setEnabled(false);
        }
        //设置视频连接
        startVideoPlay();
        //设置播放视频监听
        mVideoView.setOnPreparedListener(onPreparedListener);
        //视频播放过程中返回的一些状态信息,包括开始缓冲，缓冲结束等
        mVideoView.setOnInfoListener(onInfoListener);
        mVideoView.setVideoSizeChange(comnetScroolTxt);
        //监听软键盘回车
        comment_send_et.setOnKeyListener(onKeyListener);
        if (entity.isComment()) {
            ll_liveweb_comment.setVisibility(View.VISIBLE);
        } else {
            ll_liveweb_comment.setVisibility(View.GONE);
        }

        // Created on the main thread, so messages are handled there. what 1 carries one socket
        // comment under the key msg, because the socket callbacks run on another thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    comnetScroolTxt.addMsg(msg.getData().getString("msg"));
                }
            }
        };

        // Seeds the overlay with the user comments collected in initData; live ones are added
        // later through addMsg.
        comnetScroolTxt.setDanmuDate(arrayList);
        comnetScroolTxt.setVisibility(View.VISIBLE);
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            //监听软键盘回车
            boolean flag = false;
            // Enter is consumed, on both key down and key up, and only closes the soft keyboard;
            // comments are sent solely through the send button. Every other key returns false and
            // reaches the EditText.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                flag = true;
                //获取输入法管理器
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //如果输入法已在激活状态，则隐藏输入法面板
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
            return flag;
        }
    };


    private void initSocketClient() throws URISyntaxException {
        String address = entity.getRoominfo();
        if (mWebSocketClient == null) {
            System.out.println("------------------------1address:" + address);
            mWebSocketClient = new WebSocketClient(new URI("http://" + address)) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    System.out.println("----------------------------onOpen");
                }

                @Override
                public void onMessage(String text) {
                    System.out.println("----------------------------onMessage:" + text);
                    // Runs on the socket library's thread. The text must be a JSON object with
                    // uname, msg, uimage, createtime and idcard; a missing key throws
                    // JSONException, which is printed, and the message is dropped before it
                    // reaches danmuList.
                    LiveDetailLiveVideoNewEntity entity = new LiveDetailLiveVideoNewEntity();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        JSONObject myJsonObject = new JSONObject(text);
                        entity.setName(myJsonObject.getString("uname"));
                        entity.setContent(myJsonObject.getString("msg"));
                        entity.setUrl(myJsonObject.getString("uimage"));
                        // createtime arrives in seconds, and appending three zeros turns it into
                        // milliseconds for SimpleDateFormat.format; for example 12 becomes
                        // "12000".
                        String timeStr = myJsonObject.getLong("createtime") + "000";

                        // idcard picks the type: 5 gives 5, 3 gives 2 for the signed-in user or 3
                        // otherwise, 2 and 1 both give 1, and 4 leaves the type unset.
                        if ("5".equals(myJsonObject.getString("idcard"))) {
                            entity.setType(5);
                        }
                        //主持人
                        if ("4".equals(myJsonObject.getString("idcard"))) {
                        }
                        //用户
                        if ("3".equals(myJsonObject.getString("idcard"))) {
                            //判断是否是自己的评论
                            if (myJsonObject.getString("uid").equals("" + userEntity.getId())) {
                                entity.setType(2);//2表示自己
                                entity.setTime("");
                            } else {
                                entity.setType(3);//3表示普通用户
                                entity.setTime(format.format(Long.parseLong(timeStr)));
                            }
                            //增加弹幕
                            Message message = new Message();
                            Bundle data = new Bundle();
                            data.putString("msg", entity.getContent());
                            message.setData(data);
                            message.what = 1;
                            System.out.println("----------------------------sendMessage");
                            handler.sendMessage(message);
                        }
                        //记者身份
                        if ("2".equals(myJsonObject.getString("idcard"))) {
                            entity.setType(1);// 表示记者
                            entity.setTime(format.format(Long.parseLong(timeStr)));
                        }
                        //评论员
                        if ("1".equals(myJsonObject.getString("idcard"))) {
                            entity.setType(1);//表示评论员
                            entity.setTime(format.format(Long.parseLong(timeStr)));
                        }
                        // Newest first: each parsed message is inserted at index 0 of the list
                        // received from the Intent.
                        danmuList.add(0, entity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose(int i, String s, boolean b) {
                    // A close from the server clears the client, after which sendMsg returns
                    // without sending.
                    closeConnect();
                }

                @Override
                public void onError(Exception e) {

                }
            };
        }

    }

    /**
     * Runs connect on a separate thread, so the call is kept off the thread that invoked it.
     */
    private void connect() {
        new Thread() {
            @Override
            public void run() {
                mWebSocketClient.connect();
            }
        }.start();
    }

    /**
     * The field is nulled in finally even when close throws, so the closed client is never reused.
     * A call made after the field is already null ends in the catch.
     */
    private void closeConnect() {
        try {
            mWebSocketClient.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWebSocketClient = null;
        }
    }

    private void sendMsg(String msg) {
        System.out.println("----------------------------sendMsg:" + msg);
        // Reading the field only once means the null check and the send use the same client, even
        // if closeConnect clears the field in the meantime.
        WebSocketClient client = mWebSocketClient;
        if (client == null) {
            return;
        }
        try {
            // Send failures, such as a socket that is not yet open, are printed and the message is
            // lost.
            client.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_liveweb_close, R.id.iv_liveweb_share, R.id.comment_send_bt, R.id.v_CommentScrool})
    public void onClick(View view) {
        switch (view.getId()) {
            // Returns result code 1 with the stream URL under playurl, the same result that
            // onKeyDown sets for Back.
            case R.id.tv_liveweb_close:
                Intent intent = new Intent();
                intent.putExtra("playurl", videoUrl);
                setResult(1, intent);
                finish();
                break;
            case R.id.iv_liveweb_share:
                ThirdPartyUtils thirdShareUtils = new ThirdPartyUtils(mContext, title, weburl, "", "");
                thirdShareUtils.app_open_share();
                break;
            case R.id.comment_send_bt:
                //发送
                if (HiveViewCNRApplication.getInstance().isIslogin(this)) {
                    if (!TextUtils.isEmpty(comment_send_et.getText())) {
                        Map<String, String> map = new HashMap<String, String>();
                        LoginEntity userEntity = HiveViewCNRApplication.getInstance().getUserEntity(this);
                        map.put("roomname", "测试聊天室");
                        map.put("uid", userEntity.getId() + "");
                        map.put("uname", userEntity.getNick_name());
                        map.put("uimage", userEntity.getHead_pic());
                        map.put("idcard", "3");
                        map.put("msg", comment_send_et.getText().toString());
                        map.put("checktype", "2");
                        map.put("msgtype", "0");
                        map.put("creattime", System.currentTimeMillis() + "");
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(map);
                        sendMsg(jsonStr);
                        //获取输入法管理器
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //强制隐藏键盘  
                        imm.hideSoftInputFromWindow(comment_send_et.getWindowToken(), 0);
                        comment_send_et.setText("");
                    }

                } else {
                    Toast.makeText(this, "登录之后才能加入聊天", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.v_CommentScrool:
                if (null != comnetScroolTxt) {
                    // changState toggles the overlay and returns its new visibility; a visible
                    // overlay shows the dm_close icon and a hidden one shows dm_open.
                    int visibility = comnetScroolTxt.changState();
                    if (visibility == View.VISIBLE) {
                        img_CommentScrool.setImageResource(R.drawable.dm_close);
                    } else {
                        img_CommentScrool.setImageResource(R.drawable.dm_open);
                    }
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        if (progress_bar != null) {
            progress_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progress_bar != null) {
            progress_bar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending retries and queued overlay messages on the current handler before the
        // player and the socket are shut down.
        handler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        closeConnect();
    }

    @Override
    public String getContent() {
        return comment_send_et.getEditableText().toString();
    }

    @Override
    public void tip(String tip) {
        Tip.tipshort(mContext, tip);
    }

    @Override
    public void clearEdt() {
        comment_send_et.setText("");
    }

    @Override
    public LiveWebPresenter initPresenter() {
        return new LiveWebPresenter(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held Back key sets the result; the key is still passed on to
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("playurl", videoUrl);
            setResult(1, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
