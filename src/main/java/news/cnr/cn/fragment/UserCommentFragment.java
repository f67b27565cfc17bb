/*
 * Shows the signed-in user's own comments in a swipe-menu list and pages more in as the user
 * scrolls. The list view is built first, then page 1 is requested with a progress dialog showing.
 * Each POST response is parsed into User_Comment items, which replace or extend commentList; the
 * adapter wraps that same list object. Reaching the bottom of the list and stopping adds a
 * progress footer and requests the next page, and `page` records the last page that loaded.
 */
package news.cnr.cn.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.User_CommentAdapter;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.User_Comment;
import news.cnr.cn.utils.Md5Utils;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.widget.Creater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class UserCommentFragment extends CNRBaseFragment implements
		OnItemClickListener, OnMenuItemClickListener, OnScrollListener {

	private SwipeMenuListView mListView;

	/**
	 * The adapter is built over this exact list object, so it is changed in place with
	 * clear/addAll rather than replaced.
	 */
	private ArrayList<User_Comment> commentList = new ArrayList<User_Comment>();
	private User_CommentAdapter adapter;

	/**
	 * Set by onScroll when the last row is on screen and read by onScrollStateChanged to decide
	 * whether to page.
	 */
	private boolean isbottom;
	private ProgressBar pBr;
	private boolean hasRemovedPrb = false;
	// 网络请求
	private RequestQueue queue;
	private View rootView;

	private String uid;
	private String url;
	/**
	 * The last page that loaded successfully, starting at 1; the next request asks for page + 1.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user_comment, container, false);
		uid = SharedPreferencesUtil.getUserInfo(getActivity(), "6");
		url = "http://comments.example/jk_comment_commentbyuid.html";
		// initView must run before initData because it sets `queue`, which initData uses to send
		// the request.
		initView();
		getDialog("获取评论信息列表");
		initData(1);
		return rootView;
	}

	private void initListView(int from) {
		// A first load (from == 1) creates and binds the adapter; a later page only tells the
		// existing adapter that rows were appended.
		if (from == 1) {
			if (getActivity() != null) {
				adapter = new User_CommentAdapter(commentList, getActivity());
				mListView.setAdapter(adapter);
				Log.v("TAG", "适配了");
			}
		} else {
			adapter.notifyDataSetChanged();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void initData(final int from) {
		// For a first load reqPage is 1; for paging it is page + 1, so after page 3 has loaded the
		// request asks for page 4. `page` itself changes only when a response is accepted.
		final int reqPage = from == 1 ? 1 : page + 1;
		StringRequest quest = new StringRequest(Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						Log.e("==", "我的评论:" + arg0);
						try {
							List<User_Comment> listA = new ArrayList<User_Comment>();
							JSONObject jsonobject = new JSONObject(arg0);
							int sum = jsonobject.getInt("sum");
							Log.e("TAG", "评论数:" + sum);
							// A zero sum returns early only when a dialog exists, and then the
							// list is left unchanged.
							if (sum == 0 && dialog != null) {
								dialog.dismiss();
								return;
							}
							JSONArray array = jsonobject.getJSONArray("data");
							int length = array.length();
							for (int i = 0; i < length; i++) {
								JSONObject obj = array.getJSONObject(i);
								// getString throws JSONException if "username" is absent, which
								// drops the whole page into the catch block; the optString fields
								// below fall back to an empty string instead.
								Log.v("TAG", "用户评论："+obj.getString("username"));
								User_Comment item = new User_Comment();
								item.setId(obj.optString("id"));
								item.setUid(obj.optString("uid"));
								item.setUsername(obj.optString("username"));
								item.setAid(obj.optString("aid"));
								item.setAddr(obj.optString("addr"));
								item.setDateline(obj.optString("dateline"));
								item.setMessage(obj.optString("message"));
								item.setParentcomids(obj
										.optString("parentcomids"));
								item.setDing(obj.optString("ding"));
								item.setJubao(obj.optString("jubao"));
								item.setTitle(obj.optString("title"));
								item.setUrl(obj.optString("url"));
								listA.add(item);
							}
							// A first load replaces the whole list. A later page is appended and
							// advances `page` only if it has items, so an empty page leaves `page`
							// as it was and the next scroll asks for the same page again.
							if (from == 1) {
								commentList.clear();
								commentList.addAll(listA);
								page = reqPage;
								initListView(from);
							} else if (!listA.isEmpty()) {
								commentList.addAll(listA);
								page = reqPage;
								initListView(from);
							}
							// Clearing the flag means another request needs a fresh scroll to the
							// bottom.
							isbottom = false;

							if (pBr != null && mListView.getFooterViewsCount() > 0) {
								mListView.removeFooterView(pBr);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.e("TAG", "请求评论error");
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// reqPage is captured as a final local, so the body carries the page chosen when
				// the request was created.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("act", "commentbyuid");
				map.put("uid", uid);
				map.put("page", String.valueOf(reqPage));

				// The hashcode is the MD5 of uid joined to ApiConstant.RANDSTR.
				map.put("hashcode", Md5Utils.MD5Encode(uid + ApiConstant.RANDSTR));
				return map;
			}
		};

		queue.add(quest);

	}

	private void initView() {
		queue = HiveViewCNRApplication.getInstances().getQueue();
		mListView = (SwipeMenuListView) rootView.findViewById(R.id.comment_listview);
		// The empty header takes adapter position 0, so data rows start at position 1.
		mListView.addHeaderView(new View(getActivity()));
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		TextView tv = (TextView) rootView.findViewById(R.id.comment_Tv);
		mListView.setMenuCreator(new Creater(getActivity(), 0));
		mListView.setOnMenuItemClickListener(this);
		tv.setPadding(0, resUtil.px2dp2px(26, false), 0,
				resUtil.px2dp2px(26, false));
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			// This removes the row from the local list only; no request is sent to the server.
			commentList.remove(position);
			adapter.notifyDataSetChanged();
			break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("TAG", "点击了" + position);
		// Position 0 is the header, so the valid range is 1 to size; for example, position 1 maps
		// to commentList index 0.
		if (position < 1 || position > commentList.size()) {
			return;
		}
		User_Comment comment = commentList.get(position - 1);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The counts include the header and any footer. For example, first 5 plus 6 visible equals
		// a total of 11, so the last row is showing.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isbottom = true;
		} else {
			isbottom = false;
		}
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isbottom) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// Only one progress footer is added; initData removes it once a response has been
				// parsed.
				if (mListView.getFooterViewsCount() == 0) {
					pBr = new ProgressBar(getActivity());
					mListView.addFooterView(pBr);
				}
				initData(2);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The dialog would otherwise stay open after the view is gone, for example when a request
		// is still pending.
		if (dialog != null)
			dialog.dismiss();
	}
}
