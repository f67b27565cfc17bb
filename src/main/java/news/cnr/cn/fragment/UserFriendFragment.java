/*
 * Runs a friends screen with two panels, the friend list and the list of pending friend requests,
 * toggled by one title button, plus a nickname search that temporarily replaces the friend list.
 * VolleyMethod is the one entry point for network work: its `which` code picks a NetWorkController
 * call, and its callback stores the returned list in friendList or verifyList and posts a code to
 * `handler`, which binds or refreshes the matching adapter. Row positions from the swipe menus
 * travel through VolleyMethod's `id` argument, so a response can remove that row. A shake
 * animation flags the request button while the hosting UserActivity reports new requests.
 */
package news.cnr.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.ReplyMessageActivity;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.adapter.SearchUserAdapter;
import news.cnr.cn.adapter.User_FriendAdapter;
import news.cnr.cn.adapter.Verify_FriendAdapter;
import news.cnr.cn.entity.PersonInfoById;
import news.cnr.cn.entity.User_Friend;
import news.cnr.cn.entity.User_Search;
import news.cnr.cn.entity.VerifyFriend;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.widget.Creater;

/**
 * FileName: UserFriendFragment.java
 */
public class UserFriendFragment extends CNRBaseFragment implements OnClickListener, TextWatcher {

    private View rootView;
    private TextView verifyTv;
    private ImageView backImg;
    /**
     * True while the friend panel is shown and false while the request panel is shown; onClick
     * flips it.
     */
    private boolean isgetFriend = true;
    /**
     * Holds the last non-empty search result; an empty result leaves it and the shown results
     * unchanged.
     */
    private ArrayList<User_Search> searchData;
    private EditText edtSearch;
    private View friendInclude;
    private SwipeMenuListView mFriendList;
    private User_FriendAdapter friednAdapter;
    private ArrayList<User_Friend> friendList = new ArrayList<>();
    /**
     * Set by the single-object callback of VolleyMethod; nothing in this class reads it.
     */
    private PersonInfoById personInfo;

    private SwipeMenuListView mVerifyFriendList;
    private Verify_FriendAdapter verifyAdapter;
    private ArrayList<VerifyFriend> verifyList = new ArrayList<>();
    private View verifyInclude;
    private TextView title;

    private NetWorkController mController;

    /**
     * A shake animation that repeats until it is cancelled; it is non-null only after setShake
     * started it.
     */
    ObjectAnimator ani;
    private ListView addFriendList;

    /**
     * Codes 1 and 3 build new adapters because loadDone replaces friendList or verifyList with new
     * list objects, and an old adapter would keep showing the previous list. Codes 2 and 4 only
     * refresh, so a list must have loaded and bound its adapter first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://好友列表
                    if (getActivity() != null) {
                        friednAdapter = new User_FriendAdapter(getActivity(), friendList);
                        mFriendList.setAdapter(friednAdapter);
                    }
                    break;
                case 2://好友列表改变了
                    friednAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    if (getActivity() != null) {
                        verifyAdapter = new Verify_FriendAdapter(getActivity(), verifyList, UserFriendFragment.this);
                        mVerifyFriendList.setAdapter(verifyAdapter);
                    }
                    break;
                case 4://验证列表改变
                    verifyAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_friend, container, false);
        initView();
        setShake();
        initFriendData();

        return rootView;
    }

    /**
     * 获得要验证的好友列表
     */
    private void initVerifyFriendData() {
        // Clearing the list shows nothing stale until the request reply with which 3 replaces
        // verifyList.
        verifyList.clear();
        getDialog("获取验证列表");
        VolleyMethod(null, 3, 0);

        // This replaces any listener set earlier, so showing the panel again does not stack
        // listeners.
        mVerifyFriendList.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                VerifyFriend item = verifyList.get(position);
                switch (index) {
                    case 0:
                        //拒绝加好友
                        HashMap<String, String> map = new HashMap<>();
                        map.put("friendId", item.getId() + "");
                        // The row position goes in as `id` so that a successful reply can remove
                        // the same index from verifyList.
                        VolleyMethod(map, 4, position);
                        break;
                    case 1:
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
    }

    private void initFriendData() {
        // Each time the friend panel is shown, the list is reloaded and all three listeners are
        // set again.
        friendList.clear();
        getDialog("获取好友列表");
        VolleyMethod(null, 0, 0);
        mFriendList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
                // The item comes from the adapter, so the tapped row's position maps to the
                // adapter's own list.
                User_Friend item = (User_Friend) friednAdapter.getItem(arg2);
                //发私信
                Toast.makeText(getActivity(), "发送私信", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), ReplyMessageActivity.class);
                intent.putExtra("name", item.getNick_name());
                intent.putExtra("uid", item.getFriendId());
                startActivity(intent);

            }
        });
        // Returning true consumes the long press, so the tap handler does not also fire for that
        // press.
        mFriendList.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                //长按事件
                return true;
            }
        });

        mFriendList.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                final User_Friend item = friendList.get(position);
                switch (index) {
                    case 0://删除好友
                        HashMap<String, String> map = new HashMap<>();
                        map.put("friendId", item.getFriendId() + "");
                        // The position is passed as `id`; respCode case 2 reads the name at that
                        // index and then removes it.
                        VolleyMethod(map, 2, position);
                        break;
                    // Index 1 only logs, and the switch ends after it without a break.
                    case 1:
                        //查看好友
                        Log.e("==", "查看好友");
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
    }

    /**
     * 按 which 发起对应的好友相关请求
     */

    public void VolleyMethod(final HashMap<String, String> map, final int which, final int id) {
        // Each call creates its own NetWorkController with a callback that captures `map`, `which`
        // and `id`. This lets concurrent requests report to their own case.
        mController = new NetWorkController(getActivity(), new NetWorkController.NetWorkCallBack() {
            @Override
            public <T> void loadDone(List<T> list) {
                // Only codes 0 and 3 produce lists; the unchecked casts assume the controller
                // returns the element type that each call implies.
                switch (which) {
                    case 0://好友列表
                        friendList = (ArrayList<User_Friend>) list;
                        handler.sendEmptyMessage(1);
                        break;
                    case 3:
                        verifyList = (ArrayList<VerifyFriend>) list;
                        handler.sendEmptyMessage(3);
                        break;
                }
            }

            @Override
            public void respCode(String str) {
                Log.e("TAG", str);
                // Each `which` checks its own set of reply codes. Codes that are not listed
                // produce no toast, and the dialog is dismissed after any code.
                switch (which) {
                    case 0:
                        if (!str.equals("N00000")) {
                            getToast("获取好友列表失败！");
                        }
                        break;
                    case 1://查看朋友信息
                        if (str.equals("N00000")) {
                            getToast("获取好友信息成功！");
                        }
                        if (str.equals("E00001")) {
                            getToast("获取好友信息失败！请稍候重试");
                        }
                        if (str.equals("N00018")) {
                            getToast("用户不存在！");
                        }
                        break;
                    case 2:
                        if (str.equals("N00000")) {
                            // The name is read before remove(id), because removing first would
                            // shift a different friend into that index.
                            getToast("删除好友" + friendList.get(id).getNick_name() + "成功！");
                            friendList.remove(id);
                            handler.sendEmptyMessage(2);
                        }
                        if (str.equals("E00001")) {
                            getToast("删除好友失败！请稍候再试");
                        }
                        if (str.equals("N00013")) {
                            getToast("好友id为空，请确认好友id！");
                        }
                        if (str.equals("N00014")) {
                            getToast("用户id为空！");
                        }
                        break;
                    case 4://拒绝成为好友
                        if (str.equals("N00000")) {
                            verifyList.remove(id);
                            handler.sendEmptyMessage(4);
                        }
                        break;
                    case 5://添加成为好友
                        if (str.equals("N00000")) {
                            getToast("添加好友成功");
                            // The removal is wrapped so that an index that no longer exists in
                            // verifyList is logged instead of thrown.
                            try {
                                verifyList.remove(id);
                                handler.sendEmptyMessage(4);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("TAG", "移除好友出错！");
                            }
                        }
                        break;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public <T> void loadDone(T t) {
                if (t != null) {
                    Log.e("TAG", "获取个人信息");
                    personInfo = (PersonInfoById) t;
                }
            }

        }, false);
        // Codes 0 to 5 each map to one controller call; any other value sends no request. For code
        // 1, `id` is sent as the person's id rather than a row position.
        switch (which) {
            case 0://好友列表
                mController.getFriendList();
                break;
            case 1://查看朋友信息
                mController.getPersonInfoById(id + "");
                break;
            case 2://删除改好友
                mController.deleteFriend(map);
                break;
            case 3://验证列表
                mController.VerifyFriends();
                break;
            case 4://拒绝成为好友
                mController.RefuseFriends(map);
                break;
            case 5://成为好友
                mController.AgreeFriends(map);
                break;
        }
    }

    private void initView() {

        backImg = (ImageView) rootView.findViewById(R.id.friend_simple_title_back);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backImg.getLayoutParams();

        backImg.setOnClickListener(this);
        verifyTv = (TextView) rootView.findViewById(R.id.verifyfriend);
        title = (TextView) rootView.findViewById(R.id.textView_simple_title_content);
        // Changing rightMargin on the existing params object takes effect the next time the view
        // is laid out.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verifyTv.getLayoutParams();
        params.rightMargin = resUtil.px2dp2px(20, true);
        verifyTv.setOnClickListener(this);
        friendInclude = rootView.findViewById(R.id.getfriendlist);
        mFriendList = (SwipeMenuListView) rootView.findViewById(R.id.friend_listview);
        mFriendList.setMenuCreator(new Creater(getActivity(), 0));
        verifyInclude = rootView.findViewById(R.id.verifyfriendlist);
        mVerifyFriendList = (SwipeMenuListView) rootView.findViewById(R.id.verifyfriend_listview);

        mVerifyFriendList.setMenuCreator(new Creater(getActivity(), 0));

        edtSearch = (EditText) rootView.findViewById(R.id.edt_search);
        // Focus goes to the search box, and this fragment's TextWatcher methods then drive the
        // search.
        edtSearch.requestFocus();
        edtSearch.addTextChangedListener(this);
        addFriendList = (ListView) rootView.findViewById(R.id.lv_add_friend);

    }


    private void getToast(String s) {
        // Network callbacks can arrive after the fragment has detached, so a null activity skips
        // the toast.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shake repeats forever, so it is stopped here along with any open dialog.
        if (ani != null)
            ani.cancel();
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_simple_title_back:
                // Back hides the whole friends container inside this fragment and lets a
                // UserActivity host update itself. Other hosts only see the container hidden.
                rootView.findViewById(R.id.friendll).setVisibility(View.GONE);
                if (getActivity() instanceof UserActivity) {
                    UserActivity activity = (UserActivity) getActivity();
                    activity.setContainerBlue();
                    activity.getMessageAndVerify();
                }
                break;
            case R.id.verifyfriend:
                // Opening either panel while the shake runs stops it and clears the activity's
                // new-request flag. The catch logs when the activity is not a UserActivity.
                if (ani != null && ani.isRunning()) {
                    ani.cancel();
                    //移除震动标志
                    try {
                        ((UserActivity) getActivity()).hasNewverify = false;
                    } catch (Exception e) {
                        Log.e("==", "getActivity转换出错！");
                    }
                }
                // Each switch reloads the panel's data. The button text then names the other
                // panel, so it always tells the user where a tap will lead.
                if (isgetFriend) {
                    friendInclude.setVisibility(View.GONE);
                    verifyInclude.setVisibility(View.VISIBLE);
                    initVerifyFriendData();
                    isgetFriend = false;
                    verifyTv.setText("我的好友");
                    title.setText("验证消息");

                } else {
                    friendInclude.setVisibility(View.VISIBLE);
                    verifyInclude.setVisibility(View.GONE);
                    initFriendData();
                    verifyTv.setText("验证消息");
                    title.setText("我的好友");
                    isgetFriend = true;
                }
                break;
        }
    }


    /**
     * 震动
     */
    private void setShake() {
        if (getActivity() instanceof UserActivity) {
            // Translates between -10 and 10 on both axes in 100 ms, reversing each time, so the
            // button jitters until onClick or onDestroyView cancels it.
            if (((UserActivity) getActivity()).hasNewverify) {
                PropertyValuesHolder pvhx =
                        PropertyValuesHolder.ofFloat("translationX", -10, 10);
                PropertyValuesHolder pvhy =
                        PropertyValuesHolder.ofFloat("translationY", -10, 10);
                ani = ObjectAnimator.ofPropertyValuesHolder(verifyTv, pvhx, pvhy);
                ani.setRepeatCount(ObjectAnimator.INFINITE);
                ani.setRepeatMode(ObjectAnimator.REVERSE);
                ani.setDuration(100);
                ani.start();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text posts a search to the main looper, so it runs after this callback
        // returns. Clearing the box restores the friend list and hides the results.
        if (s.length() != 0) {
            Handler handler = new Handler(getActivity().getMainLooper());
            handler.post(searchRunnable);
            Log.d("TAG", "search friend edt change is " + s.toString());
        } else {
            mFriendList.setVisibility(View.VISIBLE);
            addFriendList.setVisibility(View.GONE);
        }
    }

    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("TEST", "RUNNABLE IS RUNNING");
            NetWorkController nk = new NetWorkController(getActivity(), new NetWorkController.NetWorkCallBack() {
                @Override
                public <T> void loadDone(List<T> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    searchData = (ArrayList<User_Search>) list;
                    addFriendList.setAdapter(new SearchUserAdapter(searchData, getActivity()));
                }

                @Override
                public <T> void loadDone(T t) {

                }

                @Override
                public void respCode(String str) {
                    if (!"N00000".equals(str)) {
                        getToast("没有此用户！");
                    }
                }
            }, false);
            HashMap<String, String> mMap = new HashMap<>();
            // The nickname is read when the runnable runs, not when it was posted, so it uses the
            // latest trimmed text.
            mMap.put("nickName", edtSearch.getText().toString().trim());
            // Sends 1 and 10 together with the nickName map.
            nk.getUserListByNickName(1, 10, mMap);
            // The panels swap as soon as the request is sent, before any reply arrives. The
            // results list therefore shows its previous adapter, or nothing, until loadDone binds
            // new data.
            mFriendList.setVisibility(View.GONE);
            addFriendList.setVisibility(View.VISIBLE);
        }
    };
}
