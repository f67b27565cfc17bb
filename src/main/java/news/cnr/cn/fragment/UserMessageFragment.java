/*
 * Shows the signed-in user's private message list in a swipe-menu list, lets the first swipe-menu
 * button delete a conversation and opens a reply screen when a row is tapped. onCreateView wires
 * the list and then starts a fetch. VolleyMothed builds a NetWorkController whose callback swaps
 * in the returned list or removes the deleted row, then posts message 1 (build adapter) or 2
 * (refresh adapter) to handler. The type argument picks both the request sent and how respCode
 * reports the outcome, and position ties a delete reply back to its row.
 */
package news.cnr.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.ReplyMessageActivity;
import news.cnr.cn.adapter.User_MessageAdapter;
import news.cnr.cn.entity.User_Message;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.widget.Creater;

public class UserMessageFragment extends CNRBaseFragment implements
		AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {
	private View rootView;
	private SwipeMenuListView mListView;

	private User_MessageAdapter adapter;
	/**
	 * loadDone replaces this reference, and the adapter built for message 1 wraps that same list,
	 * so a later remove here only needs notifyDataSetChanged.
	 */
	private List<User_Message> messageList = new ArrayList<User_Message>();

	private NetWorkController mController;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_user_message, container, false);
		initView();
		initData();
		return rootView;
	}

	private void initData() {
		// The dialog opened here is dismissed in respCode or, if the view goes first, in
		// onDestroyView.
		getDialog("获取私信列表");
		messageList.clear();
		// A fetch sends no body and targets no row, hence null and -1.
		VolleyMothed(null,0,-1);
	}
	/**
	 * 封装的Volley请求
	 * @param map 要提交的数据
	 * @param type 0 为获取 ； 1为删除
	 * @param position 用作删除时 标记哪个私信被删除
	 * */
	private void VolleyMothed(final HashMap<String, String> map,final int type,final int position) {
		// Each call builds a fresh controller and overwrites the field with it.
		mController = new NetWorkController(getActivity(),
				new NetWorkController.NetWorkCallBack() {

					@Override
					public <T> void loadDone(List<T> list) {
						// The list is handed to handler instead of touching the ListView from the
						// callback.
						messageList = (List<User_Message>) list;
						handler.sendEmptyMessage(1);
					}

					@Override
					public <T> void loadDone(T entity) {

					}

					@Override
					public void respCode(String code) {
						switch (type) {
						case 0:
							// "N00000" is treated as the success code; on a fetch any other code
							// shows a failure toast.
							if (!code.equals("N00000")) {
								getToast("获取私信列表失败！");
							}
							break;
						case 1:
							// With position 2, the toast names row 2's sender before that row is
							// removed, so former rows 3 and up shift down by one before message 2
							// refreshes the list.
							if (code.equals("N00000")) {
								Toast.makeText(getActivity(),
										"删除"+messageList.get(position).getNick_name()+"私信成功", Toast.LENGTH_SHORT).show();
								messageList.remove(position);
								handler.sendEmptyMessage(2);
							}else {
								Toast.makeText(getActivity(),
										"删除"+messageList.get(position).getNick_name()+"私信失败！请稍候再试", Toast.LENGTH_SHORT).show();
							}
							break;
						}
						// Runs after both request types, whatever the code.
						if(dialog!=null){
							dialog.dismiss();
						}
					}
				}, true);
		
		// Types other than 0 and 1 build a controller but send nothing.
		switch (type) {
		case 0:
			mController.getLetterList();
			break;
		case 1:
			mController.deleteLetters(map);
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Skipped once the fragment is detached, because the adapter needs a Context.
				if (getActivity()!=null) {
					adapter = new User_MessageAdapter(getActivity(),
							messageList);
					mListView.setAdapter(adapter);
				}
				break;
			case 2:
				// Reuses the adapter from message 1, whose backing list is the messageList just
				// shortened.
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	private void initView() {
		mListView = (SwipeMenuListView) rootView
				.findViewById(R.id.message_listview);
		mListView.setMenuCreator(new Creater(getActivity(), 0));
		mListView.setOnMenuItemClickListener(this);
		mListView.setOnItemClickListener(this);
		TextView tv = (TextView) rootView.findViewById(R.id.message_Tv);
		tv.setPadding(0, resUtil.px2dp2px(26, false), 0, resUtil.px2dp2px(26, false));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		User_Message item = (User_Message) adapter.getItem(arg2);
		Toast.makeText(getActivity(), "这是来自" + item.getNick_name() + "的私信",
				Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(getActivity(), ReplyMessageActivity.class);
		intent.putExtra("uid", item.getFriend_id());//发信人的ID
		intent.putExtra("name", item.getNick_name());//发信人的昵称
		intent.putExtra("content", item.getMessage());//发信人的内容
		intent.putExtra("headpic", item.getHead_pic());
		intent.putExtra("sendtime", item.getSend_time());
		// Started through the host activity with request code 100, so the result is delivered to
		// that activity's onActivityResult.
		getActivity().startActivityForResult(intent, 100);
	}

	private void getToast(String str) {
		if (str != null) {
			Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Only menu index 0 triggers a delete; other indexes do nothing.
		switch (index) {
		case 0:
			HashMap<String, String> map = new HashMap<String, String>();
			// The empty-string concatenation turns the friend id into the String the map needs.
			map.put("friendId", messageList.get(position).getFriend_id()+"");
			VolleyMothed(map,1,position);
			break;
		}
		return false;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes a dialog still showing when the view is torn down before a response arrives.
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
}
