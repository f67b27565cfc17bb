/*
 * Shows a live chat list fed by a WebSocket. initView reads the socket address and starting
 * entries from the arguments, starts the client on a background thread, and builds the
 * RecyclerView and a Handler. Each incoming frame is parsed on the socket thread into an entity
 * and posted to that handler, which puts it at the top of the list and rebinds the adapter. The
 * send icon sends the typed text as a JSON frame over the open client. Vertical drags over the
 * list hide the keyboard and tell OnZoomTopListener to collapse or restore the top area, and the
 * socket is closed when the view is destroyed.
 */
package news.cnr.cn.mvp.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import news.cnr.cn.App;
import news.cnr.cn.BaseFragment;
import news.cnr.cn.R;
import news.cnr.cn.entity.LiveDetailLiveVideoNewEntity;
import news.cnr.cn.entity.UserEntity;
import news.cnr.cn.mvp.live.presenter.LivewDetailLiveNewPresenter;
import news.cnr.cn.mvp.live.view.ILiveDetailLiveNewView;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetailLiveNewFragment extends BaseFragment<ILiveDetailLiveNewView, LivewDetailLiveNewPresenter> implements ILiveDetailLiveNewView {
    @Bind(R.id.rv_livedetail_reoprt)
    RecyclerView rvLivedetailReoprt;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.iv_send)
    ImageView ivSend;

    LiveDetailLiveNewAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Shared with the adapter. The handler inserts at index 0, so the newest entry comes first.
     */
    private ArrayList<LiveDetailLiveVideoNewEntity> addList;

    OnZoomTopListener onZoomTopListener;
    /**
     * Records whether ZoomTop(true) was the last call, so each direction fires once until the drag
     * reverses.
     */
    private boolean isToolHide;
    private float lastX = 0.0f;
    private float lastY = 0.0f;
    /**
     * Added to the fixed 100-pixel drag threshold in the touch listener.
     */
    private float viewSlop;
    private boolean isUpSlide;
    InputMethodManager imm;
    Handler handler;
    /**
     * Text of the last received frame. It is written on the socket thread and read when handler
     * message 2 runs.
     */
    private String message;
    /**
     * Read once in initView and used by the socket callbacks to fill the join frame and to
     * recognise the user's own messages.
     */
    UserEntity userEntity;

    /**
     * Receives the text of each idcard "3" frame, delivered through handler message 2.
     */
    public interface SendMessagwInterFace {
        void setSendMessage(String message);

    }

    public SendMessagwInterFace sendMessagwInterFace;

    public void setSendMessagwInterFace(SendMessagwInterFace sendMessagwInterFace) {
        this.sendMessagwInterFace = sendMessagwInterFace;
    }


    /**
     * The "address" argument is used without a scheme, because initSocketClient prefixes it.
     * initView casts "list" back to an ArrayList and shares it with the adapter.
     */
    public static LiveDetailLiveNewFragment newInstance(String address, ArrayList<LiveDetailLiveVideoNewEntity> lists) {
        LiveDetailLiveNewFragment fragment = new LiveDetailLiveNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        bundle.putSerializable("list", lists);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnZoomTopListener(OnZoomTopListener onZoomTopListener) {
        this.onZoomTopListener = onZoomTopListener;
    }

    @Override
    public LivewDetailLiveNewPresenter initPresenter() {
        return new LivewDetailLiveNewPresenter();
    }

    @Override
    public int getFragLayoutResID() {
        return R.layout.fragment_live_detail_livenew;
    }

    private WebSocketClient mWebSocketClient;

    /**
     * Rereads the address on every call but builds a client only when none exists. A malformed
     * address makes the URI constructor throw URISyntaxException, which callers print and then go
     * on.
     */
    private void initSocketClient() throws URISyntaxException {
        address = getArguments().getString("address");
        if (mWebSocketClient == null) {
            System.out.println("------------------------1address:" + address);
            mWebSocketClient = new WebSocketClient(new URI("http://" + address)) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                    System.out.println("----------------------------onOpen");
                    Map<String, String> map = new HashMap<>();
                    map.put("roomname", "");
                    map.put("idcard", "3");
                    map.put("msg", "");
                    map.put("checktype", "2");
                    map.put("msgtype", "4");
                    map.put("creattime", "" + System.currentTimeMillis());
                    if (App.getInstance().isIslogin(getActivity())) {
                        map.put("uid", userEntity.getId() + "");
                        map.put("uname", userEntity.getNick_name());
                        map.put("uimage", userEntity.getHead_pic());
                    } else {
                        map.put("uid", "");
                        map.put("uname", "");
                        map.put("uimage", "");
                    }
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(map);
                    mWebSocketClient.send(jsonStr);
                }

                @Override
                public void onMessage(String text) {
                    System.out.println("----------------------------onMessage:" + text);
                    // The formatter is local to each frame, so no SimpleDateFormat is shared
                    // between threads. It uses the device's default time zone.
                    LiveDetailLiveVideoNewEntity entity = new LiveDetailLiveVideoNewEntity();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        JSONObject myJsonObject = new JSONObject(text);
                        entity.setName(myJsonObject.getString("uname"));
                        entity.setContent(myJsonObject.getString("msg"));
                        entity.setUrl(myJsonObject.getString("uimage"));
                        // Appending "000" turns seconds into milliseconds as text, for example
                        // 1500000000 becomes "1500000000000", which Long.parseLong then reads.
                        String timeStr = String.valueOf(myJsonObject.getLong("createtime")) + "000";
                        message = myJsonObject.getString("msg");
                        // An idcard "4" frame only shows a toast, on the main thread. It is still
                        // added with the entity's default type and no time.
                        if ("5".equals(myJsonObject.getString("idcard"))) {
                            entity.setType(5);
                        }
                        if ("4".equals(myJsonObject.getString("idcard"))) {
                            handler.obtainMessage(3, myJsonObject.getString("msg")).sendToTarget();
                        }
                        if ("3".equals(myJsonObject.getString("idcard"))) {
                            // Frames carrying the logged-in user's own uid get type 2 and an empty
                            // time. Everyone else's get type 3 and a formatted time.
                            if (myJsonObject.getString("uid").equals(userEntity.getId() + "")) {
                                entity.setType(2);
                                entity.setTime("");
                            } else {
                                entity.setType(3);
                                entity.setTime(format.format(Long.parseLong(timeStr)));
                            }
                            // Message 2 is queued before message 1, so the listener gets the text
                            // before the list shows the entry.
                            handler.sendEmptyMessage(2);

                        }
                        if ("2".equals(myJsonObject.getString("idcard"))) {
                            entity.setType(1);
                            entity.setTime(format.format(Long.parseLong(timeStr)));
                        }
                        if ("1".equals(myJsonObject.getString("idcard"))) {
                            entity.setType(1);
                            entity.setTime(format.format(Long.parseLong(timeStr)));
                        }
                        // The list is changed on the main thread, where the adapter reads it.
                        handler.obtainMessage(1, entity).sendToTarget();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Clears the field, so the next sendMsg builds and connects a fresh client
                    // rather than using the closed one.
                    closeConnect();

                }

                @Override
                public void onError(Exception e) {
                }
            };
        }
    }

    private void connect() {
        // The client must already exist through initSocketClient when run executes. Callbacks then
        // arrive off the main thread, which is why they post to handler.
        new Thread() {
            @Override
            public void run() {
                mWebSocketClient.connect();
            }
        }.start();

    }

    private void closeConnect() {
        // If the field is already null, the NullPointerException is caught like any other close
        // failure. finally still clears the field, so a repeated call does no harm.
        try {
            mWebSocketClient.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mWebSocketClient = null;
        }
    }

    /**
     * Sends only on an open client. After closeConnect the field is null, and a send opens a new
     * connection instead.
     */
    public void sendMsg(String msg) {
        System.out.println("----------------------------sendMsg:" + msg);
        if (mWebSocketClient == null) {
            try {
                initSocketClient();
                connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (mWebSocketClient.isOpen()) {
            mWebSocketClient.send(getJsonMsg(msg));
        }
    }

    /**
     * Builds a chat frame with idcard "3" and msgtype "0" from the current user, read again on
     * every call. It assumes a logged-in user, which onClick checks before sending.
     */
    private String getJsonMsg(String msg) {
        Map<String, String> map = new HashMap<>();
        UserEntity userEntity = App.getInstance().getUserEntity(getActivity());
        map.put("roomname", "测试聊天室");
        map.put("uid", "" + userEntity.getId());
        map.put("uname", userEntity.getNick_name());
        map.put("uimage", userEntity.getHead_pic());
        map.put("idcard", "3");
        map.put("msg", msg);
        map.put("checktype", "2");
        map.put("msgtype", "0");
        map.put("creattime", "" + System.currentTimeMillis());

        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        return jsonStr;
    }

    private String address = "";

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Must run before the socket opens, because onOpen and onMessage read this field.
        userEntity = App.getInstance().getUserEntity(getActivity());
        addList = (ArrayList<LiveDetailLiveVideoNewEntity>) getArguments().getSerializable("list");
        try {
            initSocketClient();
            connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLivedetailReoprt.setLayoutManager(linearLayoutManager);
        rvLivedetailReoprt.setItemAnimator(new DefaultItemAnimator());

        adapter = new LiveDetailLiveNewAdapter(getActivity(), addList);
        rvLivedetailReoprt.setAdapter(adapter);
        imm = ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE));

        // Returning false leaves the event to the RecyclerView, so the list still scrolls
        // normally.
        rvLivedetailReoprt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // lastY is set only on ACTION_DOWN, so the distance is measured from where
                        // the touch began.
                        lastY = event.getY();
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                        }
                        float slidingDistanceY = event.getY() - lastY;
                        // For example, a touch that goes down at y=500 and moves to y=380 gives
                        // -120. That passes the 100 threshold, counts as an upward slide, and
                        // calls ZoomTop(true) once.
                        if (Math.abs(slidingDistanceY) > 100 + viewSlop) {
                            isUpSlide = (slidingDistanceY < 0) ? true : false;
                            if (isUpSlide) {
                                if (!isToolHide) {
                                    // onZoomTopListener must be set before the first drag that
                                    // passes the threshold.
                                    onZoomTopListener.ZoomTop(true);
                                    // Flips the flag so further moves in the same direction do not
                                    // call the listener again.
                                    isToolHide = isToolHide ? false : true;
                                }
                            } else {
                                if (isToolHide) {
                                    onZoomTopListener.ZoomTop(false);
                                    isToolHide = isToolHide ? false : true;
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // The no-argument Handler uses this thread's looper. Message 1 adds its entity and rebinds
        // the list. Message 2 requires sendMessagwInterFace to be set. Message 3 shows its text.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // The entity comes from the socket thread but is inserted here, and then the
                    // whole list is handed to the adapter again.
                    addList.add(0, (LiveDetailLiveVideoNewEntity) msg.obj);
                    showDatas();
                }
                if(msg.what==2){
                    sendMessagwInterFace.setSendMessage(message);
                }
                if (msg.what == 3) {
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the three @Bind fields and click listeners through the generated binder before the
        // view is returned.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the socket before unbinding and clears the client field.
        closeConnect();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("----------------------------onPause:");

    }

    public void showDatas() {
        // Passes the same shared list object, so the adapter sees every insertion made by the
        // handler.
        adapter.bindData(getActivity(), addList);
    }

    @OnClick({R.id.et_comment, R.id.iv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send:
                if (!App.getInstance().isIslogin(getActivity())) {
                    Toast.makeText(getActivity(), "登录之后才能加入聊天", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etComment.getText())) {
                    return;
                } else {
                    // When no client exists, sendMsg only starts a reconnect and the text is not
                    // sent, yet the box is still cleared below.
                    sendMsg(etComment.getText().toString());
                }
                //收起键盘并清空内容
                imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                etComment.setText("");
                break;
        }
    }
}
